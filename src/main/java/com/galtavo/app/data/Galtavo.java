/*
 * Models one post with its raw text and lazily parsed form, author, date, counts, tags, id and the
 * viewer's like state, loaded from a ServerGaltavo or a DbGaltavoA. Setters call changeAndNotify,
 * and an observer on the author re-notifies, so watchers of a post also see author changes. Liking
 * flips the flag at once, updates the archived copy in the background, then calls the server.
 * Local offline and archived rows are kept per id and cleared after a server delete.
 */
package com.galtavo.app.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.galtavo.app.db.data.DbArchivedGaltavo;
import com.galtavo.app.db.data.DbGaltavoA;
import com.galtavo.app.db.data.DbOfflineGaltavo;
import com.galtavo.app.service.ExtendedServiceCallback;
import com.galtavo.app.service.ServiceCallBack;
import com.galtavo.app.service.data.ServerGaltavo;
import com.galtavo.app.util.ExtendedWeakObservable;
import com.galtavo.app.util.Parser;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class Galtavo extends ExtendedWeakObservable implements Serializable {
	private static final long serialVersionUID = -6147484639943976080L;
	/**
	 * Transient, so after deserialization it is null and getGaltavo re-parses the raw text on first
	 * use.
	 */
	private transient CharSequence galtavoParsed;
	private String galtavo;
	private User author;
	private Date date;
	private int likes = 0;
	private int comments = 0;
	private List<String> tags;
	private int id;
	private boolean hasUserLiked;
	private boolean isOffline = false;
	/**
	 * Transient like the parsed text; setAuthor recreates it when null, so a deserialized post
	 * watches its author again after the next setAuthor.
	 */
	private transient Observer watchUser = null;

	public Galtavo() {
		super();
	}

	public Galtavo(ServerGaltavo serverGaltavo) {
		getFromService(serverGaltavo);
	}

	public Galtavo(DbGaltavoA dbGaltavo) {
		getFromDb(dbGaltavo);
	}

	public CharSequence getGaltavo(Context context) {
		if (galtavoParsed == null) {
			galtavoParsed = Parser.getInstance(context).parseCharSequence(galtavo);
		}
		return galtavoParsed;
	}

	public String getRawGaltavo() {
		return galtavo;
	}

	public void setGaltavo(String galtavo) {
		this.galtavo = galtavo;
		this.changeAndNotify();
	}

	public User getAuthor() {
		return author;
	}

	public void setAuthor(User author) {
		// Detaches from the previous author so a replaced author stops notifying this post; the
		// new author must be non-null because addObserver is called on it.
		if (this.author != null && watchUser != null) {
			this.author.deleteObserver(watchUser);
		}
		if (watchUser == null) {
			watchUser = new userObserver();
		}
		this.author = author;
		this.changeAndNotify();

		this.author.addObserver(watchUser);
	}

	private class userObserver implements Observer {

		@Override
		public void update(Observable observable, Object data) {
			changeAndNotify();
		}

	}

	public Date getDate() {
		return date;
	}

	@SuppressLint("SimpleDateFormat")
	public String getDateString() {
		// Two-digit year and 24-hour time, formatted in the default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
		return formatter.format(this.date);
	}

	public void setDate(Date date) {
		this.date = date;
		this.changeAndNotify();
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
		this.changeAndNotify();
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
		this.changeAndNotify();
	}

	public List<String> getTags() {
		return tags;
	}

	public String getTag() {
		if (tags != null && tags.size() > 0)
			return tags.get(0);
		return null;
	}

	public void setTag(List<String> tag) {
		this.tags = tag;
		this.changeAndNotify();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
		this.changeAndNotify();
	}

	public boolean isHasUserLiked() {
		return hasUserLiked;
	}

	// toggles the like state and stores it locally in the background
	private void changeLike(final Context context) {
		// The flag flips before any server call, so toggleHasUserLiked chooses like or dislike
		// from the new value.
		hasUserLiked = !hasUserLiked;
		// The database work runs on a background thread, while observers are notified right away
		// without waiting for it.
		AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... nothing) {
				saveLikeOffline(context);
				return null;
			}

		};
		asyncTask.execute();
		this.changeAndNotify();
	}

	/**
	 * Net like-count adjustment made by checkLikeNumber, so repeated calls for the same like state
	 * change nothing.
	 */
	private int hasIncreasedLikeNumberOffline = 0;

	// adjusts the like count to the current like state, at most once per change

	public void checkLikeNumber() {
		// Example: counter 0 and liked, so likes rises by one and the counter becomes 1; a second
		// call matches no branch. After unliking, counter 1 is >= 0, so likes drops by one and the
		// counter returns to 0. The lock keeps check and update together across callbacks.
		synchronized (Galtavo.this) {
			if (!hasUserLiked && hasIncreasedLikeNumberOffline >= 0) {
				setLikes(getLikes() - 1);
				hasIncreasedLikeNumberOffline--;
			} else if (hasUserLiked && hasIncreasedLikeNumberOffline <= 0) {
				setLikes(getLikes() + 1);
				hasIncreasedLikeNumberOffline++;
			}

		}
	}

	public void saveLikeOffline(Context context) {
		// Liked posts get an archived copy; unliked ones lose any archived row for this id.
		if (isHasUserLiked())
			archive(context);
		else {
			DbArchivedGaltavo dbjomlak = new DbArchivedGaltavo(context);
			if ((DbArchivedGaltavo) dbjomlak.getIfExists(getId()) != null) {
				DbArchivedGaltavo dbjomlak2 = (DbArchivedGaltavo) dbjomlak.getIfExists(getId());
				if (dbjomlak2 != null)
					dbjomlak2.delete();
			}
		}
	}

	public void toggleHasUserLiked(final Context context, final ServiceCallBack callBack) {

		// Only success is overridden: it reconciles the count with the new flag before the caller
		// hears of it, while failure passes straight through.
		changeLike(context);
		if (!hasUserLiked) {
			ServerGaltavo.disLike(getId(), context, new ExtendedServiceCallback(callBack) {
				@Override
				public void success() {
					checkLikeNumber();
					super.success();
				}
			});
		} else {
			ServerGaltavo.like(getId(), context, new ExtendedServiceCallback(callBack) {
				@Override
				public void success() {
					checkLikeNumber();
					super.success();
				}
			});
		}
	}

	public void flag(Context context, ServiceCallBack callBack) {
		ServerGaltavo.flag(getId(), context, callBack);
	}

	public void archive(Context context) {
		new DbArchivedGaltavo(context, this).save();
	}

	public void saveOffline(Context context) {
		// For a post loaded from the database (isOffline set by getFromDb), any existing offline
		// row is refreshed from this object; a record from getFromData is then saved in every
		// case.
		if (isOffline) {
			DbOfflineGaltavo dbGaltavo = (DbOfflineGaltavo) new DbOfflineGaltavo(context).getIfExists(getId());
			if (dbGaltavo != null) {
				dbGaltavo.fetchFromData(this);
				dbGaltavo.save();
			}
		}
		DbOfflineGaltavo.getFromData(context, this).save();
	}

	public boolean isArchived(Context context) {
		DbGaltavoA dbGaltavo = new DbArchivedGaltavo(context).getIfExists(id);
		return dbGaltavo != null;
	}

	public void markAsRead(Context context) {
		DbGaltavoA dbGaltavo = new DbOfflineGaltavo(context).getIfExists(id);
		if (dbGaltavo != null) {
			dbGaltavo.isRead = 1;
			dbGaltavo.save();
		}
	}

	public void getFromService(ServerGaltavo serverGaltavo) {
		// A null server object leaves the post unchanged; hasUserLiked is assigned directly, so it
		// adds no notification of its own.
		if (serverGaltavo != null) {
			setComments(serverGaltavo.getCommentCount());
			setLikes(serverGaltavo.getLikeCount());
			setGaltavo(serverGaltavo.getMessage());
			setAuthor(User.getUser(serverGaltavo.getUser()));
			setTag(serverGaltavo.getTags());
			setDate(serverGaltavo.getDate());
			setId(serverGaltavo.getId());
			hasUserLiked = serverGaltavo.isHasUserLiked();
		}
	}

	public void getFromDb(DbGaltavoA dbGaltavo) {
		setComments(dbGaltavo.commentCount);
		setLikes(dbGaltavo.likeCount);
		setGaltavo(dbGaltavo.galtavo);
		// User and date come back through their stored wrappers, and hasUserLiked is stored as an
		// int where 1 means liked.
		setAuthor(User.getUser(dbGaltavo.user.getObject()));
		setDate(dbGaltavo.date.returnDate());
		setTag(dbGaltavo.getTags());
		hasUserLiked = (dbGaltavo.hasUserLiked == 1);
		setId(dbGaltavo.jomlakid);
		isOffline = true;
	}

	public void deleteFromServer(final Context context, ServiceCallBack serviceCallBack) {
		ServerGaltavo.deleteFromServer(getId(), context, new ExtendedServiceCallback(serviceCallBack) {
			@Override
			public void success() {
				// Offline and archived copies for this id are deleted before success is forwarded,
				// so the caller sees the local tables already cleared.
				ContentValues cv = new ContentValues();
				cv.put("jomlakid", id);
				DbGaltavoA doj = new DbOfflineGaltavo(context).getIfExists(id);
				if (doj != null)
					doj.delete();
				DbGaltavoA daj = new DbArchivedGaltavo(context).getIfExists(id);
				if (daj != null)
					daj.delete();
				super.success();
			}

			@Override
			public void failed(int error, String description) {
				super.failed(error, description);
			}
		});
	}
}
