package com.galtavo.app.activities;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.galtavo.app.R;
import com.galtavo.app.a.Article;
import com.galtavo.app.a.DatabaseHelper;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.data.HotTagResponse;
import com.galtavo.app.data.LoginRegisterResponse;
import com.galtavo.app.data.TrendingResponse;
import com.galtavo.app.serverHelper.GsonHelper;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.util.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The reader screens' link to the backend and to the saved articles. Each method returns a task for
 * the caller to execute; the callback gets its result on the main thread, or null when it failed.
 */
final class DataLoader {
	/**
	 * Articles in one page of the online list.
	 */
	static final int PAGE_SIZE = 20;
	/**
	 * Articles saved by one download at most.
	 */
	private static final int DOWNLOAD_SIZE = 100;
	/**
	 * The labels of the tags that loadTags handed out, by id, for loadPage to send.
	 */
	private static final SparseArray<String> tagLabels = new SparseArray<String>();

	interface Callback<T> {
		void done(T result);
	}

	private interface Job<T> {
		T run() throws Exception;
	}

	private DataLoader() {
	}

	/**
	 * The all-tags entry (id 0) and the server's hot tags.
	 */
	static AsyncTask<Void, Void, List<TagInfo>> loadTags(Callback<List<TagInfo>> callback) {
		return task(() -> {
			List<TagInfo> tags = new ArrayList<TagInfo>();
			tags.add(new TagInfo(0, App.getResString(R.string.cat_all)));
			for (HotTagResponse tag : parse(post(URLS.HOT_TAGS), HotTagResponse[].class)) {
				tagLabels.put(tags.size(), tag.getKey());
				tags.add(new TagInfo(tags.size(), tag.getKey()));
			}
			return tags;
		}, callback);
	}

	/**
	 * One page of the online articles with the tag: category 1 (news) pages by the last id loaded,
	 * 2 (popular) and 3 (trends) by the page index.
	 */
	static AsyncTask<Void, Void, List<Article>> loadPage(int tagId, int cat, int page, int lastId,
			Callback<List<Article>> callback) {
		final String tag = tagId == 0 ? "" : tagLabels.get(tagId);
		return task(() -> articles(parse(post(URLS.MAIN_ADDRESS + "article/list/", "tag", tag, "cat", cat,
				"page", page, "lastId", lastId, "total", PAGE_SIZE), GaltavoResponse[].class)), callback);
	}

	/**
	 * Saves the articles that are newer than the newest saved one; the result is how many were
	 * saved.
	 */
	static AsyncTask<Void, Void, Integer> downloadArticles(Callback<Integer> callback) {
		return task(() -> {
			TrendingResponse reply = parse(post(URLS.PUBLIC, "cursor", newestSaved(), "direction", "FORWARD",
					"total", DOWNLOAD_SIZE), TrendingResponse.class);
			List<Article> articles = articles(reply.getJomlaks());
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
			int saved = 0;
			SQLiteDatabase db = DatabaseHelper.getDatabase();
			// Oldest first, so that newer articles get the higher row ids the offline list sorts by.
			for (int i = articles.size() - 1; i >= 0; i--) {
				ContentValues values = new ContentValues();
				values.put("server_id", articles.get(i).serverId);
				values.put("text", articles.get(i).text);
				values.put("tag", articles.get(i).tag);
				values.put("saved_on", now);
				values.put("synced", 1);
				if (db.insertWithOnConflict("galtavo", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
					saved++;
				}
			}
			db.close();
			return saved;
		}, callback);
	}

	/**
	 * Checks the saved articles against the server: the result is how many newer articles it holds.
	 */
	static AsyncTask<Void, Void, Integer> syncFull(Callback<Integer> callback) {
		return task(() -> parse(post(URLS.MAIN_ADDRESS + "post/count-recently-added/", "cursor", newestSaved()),
				CountReply.class).count, callback);
	}

	static AsyncTask<Void, Void, LoginRegisterResponse> loginUser(String email, String password,
			Callback<LoginRegisterResponse> callback) {
		return task(() -> parse(post(URLS.LOGIN, "email", email, "password", password), LoginRegisterResponse.class),
				callback);
	}

	static AsyncTask<Void, Void, LoginRegisterResponse> registerUser(String email, String nickname, String password,
			Callback<LoginRegisterResponse> callback) {
		return task(() -> parse(post(URLS.REGISTER, "email", email, "password", password, "displayName", nickname),
				LoginRegisterResponse.class), callback);
	}

	/**
	 * The reply of post/count-recently-added.
	 */
	private static class CountReply {
		int count;
	}

	private static <T> AsyncTask<Void, Void, T> task(final Job<T> job, final Callback<T> callback) {
		return new AsyncTask<Void, Void, T>() {
			@Override
			protected T doInBackground(Void... params) {
				try {
					return job.run();
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(T result) {
				callback.done(result);
			}
		};
	}

	private static List<Article> articles(GaltavoResponse[] posts) {
		List<Article> articles = new ArrayList<Article>();
		for (GaltavoResponse post : posts) {
			Article article = new Article();
			article.serverId = (int) post.getId();
			article.text = post.getMessage();
			article.tag = post.getTags().length > 0 ? post.getTags()[0] : "";
			article.savedOn = post.getDate();
			article.liked = post.isHasUserLiked();
			article.synced = true;
			articles.add(article);
		}
		return articles;
	}

	/**
	 * The server id of the newest saved article, 0 when none is saved.
	 */
	private static int newestSaved() {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		Cursor cursor = db.rawQuery("SELECT MAX(server_id) FROM galtavo", null);
		cursor.moveToFirst();
		int newest = cursor.getInt(0);
		cursor.close();
		db.close();
		return newest;
	}

	private static <T> T parse(String json, Class<T> type) {
		return new GsonHelper().getGson().fromJson(json, type);
	}

	/**
	 * Posts the form (keys and values in turn) and returns the reply; an HTTP error throws.
	 */
	private static String post(String url, Object... form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			connection.setRequestProperty("Accept", "application/json");
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < form.length; i += 2) {
				body.append(URLEncoder.encode(String.valueOf(form[i]), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(form[i + 1]), "UTF-8")).append('&');
			}
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; ) {
					bytes.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			return bytes.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
