/*
 * Builds and binds one feed row for a galtavo post. getLayout either reuses a recycled convertView
 * whose tag holds an item or inflates a new row, then fills the views from the galtavo and
 * attaches click listeners. Each item observes its current galtavo and redraws on the main looper
 * when it changes. The listeners read the galtavo field at click time. They open the comment
 * screen, a share intent or a profile or tag-search fragment, toggle the like, or show a popup for
 * archive, report, copy, delete and follow. isCommentPage is fixed at construction and changes
 * both the message rendering and what the comment button does.
 */
package com.galtavo.app.galtavo;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.PopupMenu;
import android.text.ClipboardManager;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.data.Galtavo;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.data.User;
import com.galtavo.app.db.data.DbArchivedGaltavo;
import com.galtavo.app.db.data.DbOfflineGaltavo;
import com.galtavo.app.profile.ProfileFragment;
import com.galtavo.app.service.ServiceCallBack;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.util.App;
import com.galtavo.app.util.ComposeActivity;
import com.galtavo.app.util.DateModifier;
import com.galtavo.app.util.GaltavoActivity;
import com.galtavo.app.util.Parser;
import com.galtavo.app.util.SearchContainerFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Observable;
import java.util.Observer;

/**
 * Holds view references that are looked up once per inflated row, plus the galtavo the row
 * currently shows; one instance lives in the row's tag for as long as the row is recycled.
 */
public class GaltavoListViewItem {
    /**
     * Root row view; set in the constructor and set again by every setViewContent call so the
     * observer redraws the same view.
     */
    private View layout;
    private LinearLayout main, ll_like, ll_comment;
    private ImageView avatar;
    private TextView author, message, publishDate, likeCount, commentCount;
    private Button tag;
    private ImageButton like_pic, comment_pic, share_pic, flag_2;
    private DateModifier dateModifier;
    private Galtavo galtavo;
    private boolean following = false;
    /**
     * May be null; when null, the delete option is never offered and no item is removed from a
     * list.
     */
    private EndlessOnlineGaltavoAdapter adapter;
    /**
     * Assigned only by setViewContent; the like listener reads it, which works because getLayout
     * binds content before any click can happen.
     */
    private Resources res;
    private FrameLayout like_2, comment, share;
    /**
     * Stored by setViewContent so that an observer-triggered redraw can reuse the same inflater.
     */
    private LayoutInflater inflater;
    private boolean isCommentPage;

    /**
     * Galtavo updates can arrive on any thread, so the redraw is posted to the main looper, the
     * only thread allowed to touch these views. main is null until findLayoutItems has run, and
     * updates before that are dropped.
     */
    private Observer observer = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            if (main != null) {
                Handler handle = new Handler(main.getContext().getMainLooper());
                handle.post(new Runnable() {
                    @Override
                    public void run() {
                        setViewContent(layout, inflater);
                    }
                });
            }
        }
    };

    /**
     * setGaltavo runs before the views are looked up, so an update fired meanwhile reaches the
     * observer with main still null and is ignored.
     */
    public GaltavoListViewItem(Galtavo galtavo, View layout, boolean isCommentPage, LayoutInflater inflater, EndlessOnlineGaltavoAdapter adapter) {
        setGaltavo(galtavo);
        this.adapter = adapter;
        this.layout = layout;
        // The tag is how getLayout recognises a row it can recycle instead of inflating a new one.
        layout.setTag(this);
        findLayoutItems(layout, inflater);
        // Assigned last, but nothing in the constructor reads it; getLayout binds content and
        // listeners only after construction.
        this.isCommentPage = isCommentPage;
    }
    
    /**
     * Copies the text the message view currently displays, not the raw galtavo, then shows a
     * confirmation toast. Below HONEYCOMB it uses the older text ClipboardManager; from HONEYCOMB
     * on it sets a labelled plain-text ClipData as the primary clip.
     */
    public void copyToClipboard(Context context)
	{
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(message.getText());
			
		} 
		else 
		{
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Copied Text", message.getText());
			clipboard.setPrimaryClip(clip);
		}
		
		
		// The toast uses text size 20 and the blue toast background, as the other confirmations in
		// this class do.
		MainUser.getInstance(layout.getContext()).styledToast(layout.getContext().getString(R.string.copiedtoclipboard), layout.getContext(), 20, R.color.toast_background_blue);
	}

    public GaltavoListViewItem(Galtavo galtavo, View layout, LayoutInflater inflater, EndlessOnlineGaltavoAdapter adapter) {
        this(galtavo, layout, false, inflater, adapter);
    }

    /**
     * Joins the subject string, a space, and the author's display name between two string
     * resources. The share listener uses the result as EXTRA_SUBJECT.
     */
    public String getSubjectEmail() {
        return layout.getContext().getString(R.string.subject_email) + " " + layout.getContext().getString(R.string.azuna) + galtavo.getAuthor().getDisplayName() + layout.getContext().getString(R.string.azina);

    }

    public Galtavo getGaltavo() {
        return galtavo;
    }

    /**
     * The observer is detached from the previous galtavo so that a recycled row stops redrawing
     * when an item it no longer shows changes. galtavo must not be null, or addObserver throws.
     */
    public void setGaltavo(Galtavo galtavo) {
        if (this.galtavo != null) {
            this.galtavo.deleteObserver(observer);
        }

        this.galtavo = galtavo;
        this.galtavo.addObserver(observer);
    }

    public static View getLayout(LayoutInflater inflater, View convertView, Galtavo galtavo, EndlessOnlineGaltavoAdapter adapter) {
        return getLayout(inflater, convertView, galtavo, false, adapter);
    }

    /**
     * A convertView is reused only when its tag holds a GaltavoListViewItem. A reused row keeps the
     * isCommentPage and adapter it was built with; only the galtavo is swapped.
     */
    public static View getLayout(LayoutInflater inflater, View convertView, Galtavo galtavo, boolean isCommentView, EndlessOnlineGaltavoAdapter adapter) {
        View layout = convertView;
        GaltavoListViewItem item = null;
        if (layout != null) {
            Object temp = layout.getTag();
            if (temp instanceof GaltavoListViewItem) {
                item = (GaltavoListViewItem) temp;
                item.setGaltavo(galtavo);
            }
        }
        if (item == null) {
            // Inflated with a null parent, so the root's layout_ attributes are not applied
            // against a parent here; the list applies its own layout params later.
            layout = inflater.inflate(R.layout.galtavo_front, null);
            item = new GaltavoListViewItem(galtavo, layout, isCommentView, inflater, adapter);
        }

        // Content and listeners are rebound on every call, reused or new. The listeners read the
        // galtavo field when clicked, so they follow the latest setGaltavo.
        item.setViewContent(layout, inflater);
        item.setViewListeners(layout);


        return layout;
    }

    /**
     * The casts assume galtavo_front contains these ids with these view types. A wrong type throws
     * ClassCastException, and a missing id leaves a null that fails later. This runs once per
     * inflated row, not per bind.
     */
    private void findLayoutItems(View layout, LayoutInflater inflater) {
        main = (LinearLayout) layout.findViewById(R.id.Galtavo_main);
        author = (TextView) layout.findViewById(R.id.Galtavo_jomlaker);
        avatar = (ImageView) layout.findViewById(R.id.account_image);
        tag = (Button) layout.findViewById(R.id.Tag_tag);
        message = (TextView) layout.findViewById(R.id.Galtavo_galtavo);
        publishDate = (TextView) layout.findViewById(R.id.Galtavo_likesAndComments);
        likeCount = (TextView) layout.findViewById(R.id.galtavo_like_count);
        commentCount = (TextView) layout.findViewById(R.id.galtavo_comment_count);
        like_2 = (FrameLayout) layout.findViewById(R.id.Galtavo_like);
        ll_like = (LinearLayout) layout.findViewById(R.id.lljomlak_like);
        like_pic = (ImageButton) layout.findViewById(R.id.Galtavo_like_pic);
        comment_pic = (ImageButton) layout.findViewById(R.id.Galtavo_comment_pic);
        share_pic = (ImageButton) layout.findViewById(R.id.Galtavo_share_pic);
        comment = (FrameLayout) layout.findViewById(R.id.Galtavo_comment);
        ll_comment = (LinearLayout) layout.findViewById(R.id.lljomlak_comment);
        share = (FrameLayout) layout.findViewById(R.id.Galtavo_share);
        flag_2 = (ImageButton) layout.findViewById(R.id.Flag_flag);
        dateModifier = new DateModifier(layout.getContext());
        // The message font is set here only once, because recycled rows keep their views and never
        // run findLayoutItems again.
        Typeface face = Typeface.createFromAsset(inflater.getContext().getAssets(), "BMITRA.TTF");
        message.setTypeface(face);
    }

    /**
     * Creates new listener objects on each call, and each setOnClick call replaces the previous
     * listener, so rebinding a recycled row does not stack handlers. One like listener is shared
     * by three views, so tapping any of them does the same toggle.
     */
    public void setViewListeners(View layout) {
        View.OnClickListener likeListener = new like();
        View.OnClickListener commentListener = new comment();
        View.OnClickListener shareListener = new share();
        View.OnClickListener focusListener = new requestFocus();

        like_2.setOnClickListener(likeListener);
        ll_like.setOnClickListener(likeListener);
        like_pic.setOnClickListener(likeListener);
    	// The long-press copier captures the row's context for the clipboard service and the
    	// toast.
    	message.setOnLongClickListener(new copy(layout.getContext()));

        // On the comment page the message and card body get no click listener, and the comment
        // button focuses the comment input instead of opening the galtavo again.
        if (!isCommentPage) {

            message.setOnClickListener(commentListener);
            main.setOnClickListener(commentListener);
            comment.setOnClickListener(commentListener);
            ll_comment.setOnClickListener(commentListener);
            comment_pic.setOnClickListener(commentListener);

        } else {

            comment.setOnClickListener(focusListener);
            ll_comment.setOnClickListener(focusListener);
            comment_pic.setOnClickListener(focusListener);
            
        }
            // Share, flag, tag and profile listeners are attached in both modes.
            share.setOnClickListener(shareListener);
            share_pic.setOnClickListener(shareListener);
            flag_2.setOnClickListener(new flag());
            tag.setOnClickListener(new tags());
            author.setOnClickListener(new profile());
            avatar.setOnClickListener(new profile());
    }

    /**
     * Overwrites every dynamic view from the current galtavo, so a recycled row shows nothing left
     * over from its previous item. It also stores res, inflater and layout for later use by the
     * observer and the like listener.
     */
    private void setViewContent(View layout, LayoutInflater inflater) {
        res = inflater.getContext().getResources();
        this.inflater = inflater;
        this.layout = layout;
        author.setText(galtavo.getAuthor().getDisplayName());
        author.setTextSize(16);
        // No tag hides the button. A tag such as "news" is shown as "#news".
        if (galtavo.getTag() == null) {
            tag.setVisibility(View.GONE);
        } else {
            tag.setVisibility(View.VISIBLE);
            tag.setText("#" + galtavo.getTag());

        }

        // The comment page parses the raw text into clickable spans; the list uses the galtavo's
        // own rendering of its text.
        if (isCommentPage) {

            message.setText(Parser.getInstance(inflater.getContext()).parseCharSequenceClickable(galtavo.getRawGaltavo()));

        } else {

            message.setText(galtavo.getGaltavo(inflater.getContext()));

        }

        // LinkMovementMethod lets clickable spans in the text react to taps instead of being
        // inert.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        message.setTextSize(22);
        galtavo.getAuthor().showAvatar(avatar);
        // The number font is loaded from assets on every bind and applied to the counts and the
        // date.
        Typeface face2 = Typeface.createFromAsset(inflater.getContext().getAssets(), "BZAR.TTF");
        // A count of zero hides the label entirely. A count of 3 likes is shown as "3" in the
        // number font at size 18.
        if (galtavo.getLikes() > 0) {
            likeCount.setText(String.valueOf(galtavo.getLikes()));
            likeCount.setTypeface(face2);
            likeCount.setTextSize(18);
            likeCount.setVisibility(View.VISIBLE);
        } else {
            likeCount.setVisibility(View.GONE);
        }
        if (galtavo.getComments() > 0) {
            commentCount.setText(String.valueOf(galtavo.getComments()));
            commentCount.setTypeface(face2);
            commentCount.setTextSize(18);
            commentCount.setVisibility(View.VISIBLE);
        } else {
            commentCount.setVisibility(View.GONE);
        }
        publishDate.setText(dateModifier.getStringTime(galtavo.getDate()));
        publishDate.setTypeface(face2);
        publishDate.setTextSize(16);

        // Liked posts get the filled icon with an orange count. Otherwise the row shows the
        // outline icon with a grey count at alpha 128, about half opacity.
        if (galtavo.isHasUserLiked()) {
            like_pic.setImageResource(R.drawable.fa_likeed);
            likeCount.setTextColor(Color.rgb(255, 172, 51));
        } else {
            like_pic.setImageResource(R.drawable.new_like);
            likeCount.setTextColor(Color.argb(128, 133, 133, 133));
        }
    }

    /**
     * Builds an offline record from the current galtavo and saves it.
     */
    class archive implements View.OnClickListener {
        public void onClick(View v) {
            DbOfflineGaltavo.getFromData(v.getContext(), galtavo).save();
        }
    }

    /**
     * Opens GaltavoActivity with the galtavo serialized under the key "Galtavo".
     */
    class comment implements View.OnClickListener {
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("Galtavo", galtavo);
            Intent intent = new Intent(v.getContext(), GaltavoActivity.class);
            intent.putExtras(bundle);
            v.getContext().startActivity(intent);
        }
    }
    
    /**
     * Returns true so the long press counts as consumed and no click follows it on release.
     */
    public class copy implements View.OnLongClickListener 
    {
    	Context context;
		public copy(Context context) {
			this.context = context;
		}

		@Override
		public boolean onLongClick(View arg0) {
			copyToClipboard(context);
			return true;
		}
    }

    /**
     * Looks up an offline record by the galtavo id; when none exists, nothing happens.
     */
    class delete implements View.OnClickListener {
        public void onClick(View v) {
            DbOfflineGaltavo dbjomlak = new DbOfflineGaltavo(v.getContext().getApplicationContext());
            DbOfflineGaltavo dbjomlak1 = (DbOfflineGaltavo) dbjomlak.getIfExists(galtavo.getId());
            if (dbjomlak1 != null)
                dbjomlak1.delete();

        }
    }

    /**
     * Builds the overflow popup anchored on the tapped flag button. Options are added according to
     * who the viewer is, and the menu is shown at the end.
     */
    class flag implements View.OnClickListener {
        public void onClick(final View v) {
            final PopupMenu popup = new PopupMenu(v.getContext(), v);

            // Reaches PopupMenu's private mPopup helper and calls setForceShowIcon(true) through
            // reflection so the item icons are drawn. Any failure is printed and the menu still
            // opens without icons.
            try {
                Field[] fields = popup.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(popup);
                        Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                        Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                        setForceIcons.invoke(menuPopupHelper, true);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // Counts optional items added after the three fixed ones, so the follow icon is set on
            // the right position index.
            int tmpcnt = 0;
            
            // getItem takes a position, so archive, report and copy are positions 0, 1 and 2 and
            // get their icons by those indices.
            popup.getMenu().add(0, R.id.archive, 0, v.getContext().getResources().getString(R.string.Galtavo_Archive));
            popup.getMenu().getItem(0).setIcon(R.drawable.archive_blue);
            popup.getMenu().add(0, R.id.report, 1, v.getContext().getResources().getString(R.string.flag));
            popup.getMenu().getItem(1).setIcon(R.drawable.flag_gray);
            popup.getMenu().add(0, R.id.copytoclipboard, 2, v.getContext().getResources().getString(R.string.copy));
            popup.getMenu().getItem(2).setIcon(R.drawable.copy);
            // Delete is offered only for the viewer's own post and only when an adapter exists,
            // since success removes the post from that adapter.
            if(MainUser.getInstance(v.getContext()).equals(galtavo.getAuthor()) && adapter != null)
            {
                popup.getMenu().add(0, R.id.deletejomlak, 3, v.getContext().getResources().getString(R.string.deletefromserver));
                popup.getMenu().getItem(3).setIcon(R.drawable.ic_remove);
            	tmpcnt++;
            }
            
            // Follow needs a non-author viewer, so it never shares a menu with delete. In that
            // case tmpcnt is still 0, and follow takes position 0 + 3 = 3. It also requires the
            // author not yet followed, a network connection and a logged-in user.
            if(!MainUser.getInstance(v.getContext()).equals(galtavo.getAuthor()) && galtavo.getAuthor().isFollowing() != User.folowStat.following && App.isOnline() && MainUser.getInstance(v.getContext()).IsloggedIn())
            {
                popup.getMenu().add(0, R.id.follow, 4, v.getContext().getResources().getString(R.string.follow));
                popup.getMenu().getItem(tmpcnt + 3).setIcon(R.drawable.btn_add_person_popup);
            }
            
            // Each id is tested separately, and true is returned for every item, including ones no
            // branch handles.
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    if (item.getItemId() == R.id.archive) {
                        // Captured before the task starts, so the galtavo that was clicked is
                        // archived even if the row is recycled before the task runs.
                        final Galtavo archiveTarget = galtavo;
                        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();

                            }

                            @Override
                            protected Void doInBackground(Void... params) {
                                // Archiving runs off the main thread, and onPostExecute shows the
                                // toast back on the main thread.
                                archiveTarget.archive(v.getContext());
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                MainUser.getInstance(v.getContext()).styledToast(v.getContext().getString(R.string.archived), v.getContext(), 20, R.color.toast_background_blue);

                                super.onPostExecute(result);
                            }
                        };

                        task.execute();
                    }

                    if (item.getItemId() == R.id.copytoclipboard) 
                    {
                    	copyToClipboard(v.getContext());
                    }

                    // Reporting is done asynchronously through the callback. Success shows a
                    // toast, and failure shows the message mapped from the error code.
                    if (item.getItemId() == R.id.report)
                        galtavo.flag(v.getContext(), new ServiceCallBack() {
                            @Override
                            public void success() {
                                MainUser.getInstance(v.getContext()).styledToast(v.getContext().getString(R.string.reported), v.getContext(), 20, R.color.toast_background_blue);
                            }

                            @Override
                            public void failed(int code, String message) {
                            	Settings.getInstance().showErrorMessage(code);
                            }
                        });
                    if (item.getItemId() == R.id.follow) {
                        galtavo.getAuthor().follow(v.getContext(), new ServiceCallBack() {
                            @Override
                            public void success() {
                                MainUser.getInstance(v.getContext()).styledToast(v.getContext().getString(R.string.follow_successful), v.getContext(), 20, R.color.toast_background_blue);
                                // Drops the follow entry from this popup's menu once following has
                                // succeeded.
                                popup.getMenu().removeItem(R.id.follow);
                            }

                            @Override
                            public void failed(int code, String message) {
                            	Settings.getInstance().showErrorMessage(code);
                            }
                        });


                    }
                    
                    if (item.getItemId() == R.id.deletejomlak) {
                        galtavo.deleteFromServer(v.getContext(), new ServiceCallBack() {
                            @Override
                            public void success() {
                                MainUser.getInstance(v.getContext()).styledToast(v.getContext().getString(R.string.deletefromserver_successful), v.getContext(), 20, R.color.toast_background_blue);
                                // After a server delete succeeds, the entry leaves this popup's
                                // menu and the post is removed from the adapter when one is
                                // present.
                                popup.getMenu().removeItem(R.id.deletejomlak);
                                if(adapter != null)
                                    adapter.removeItem(galtavo);
                            }

                            @Override
                            public void failed(int code, String message) {
                            	Settings.getInstance().showErrorMessage(code);
                            }
                        });


                    }
                    return true;
                }
            });
            popup.show();
        }
    }

    /**
     * Changes the icon and count colour at once, before the request is sent, based on the state
     * before the toggle. The pop animation plays only when liking, not when unliking. The
     * request's callbacks are empty, so the views stay as set here whatever the result.
     */
    class like implements View.OnClickListener {
        public void onClick(View v) {
            if (galtavo.isHasUserLiked()) {
                like_pic.setImageResource(R.drawable.new_like);
                // Relies on res having been set by setViewContent.
                likeCount.setTextColor(res.getColor(R.color.grey_my_grey));
                new DbArchivedGaltavo(v.getContext().getApplicationContext());
            } else {
                like_pic.setImageResource(R.drawable.fa_likeed);
                likeCount.setTextColor(Color.rgb(255, 172, 51));

                AnimationUtils animation_Utils = new AnimationUtils();

                // Two animations are chained: zoom_out starts on like_pic when zoom_in ends.
                final Animation zoom_in = animation_Utils.loadAnimation(v.getContext(), R.anim.like_anim);
                final Animation zoom_out = animation_Utils.loadAnimation(v.getContext(), R.anim.like_anim_2);

                Animation.AnimationListener animListener = new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {

                        like_pic.startAnimation(zoom_out);
                    }
                };
                like_pic.startAnimation(zoom_in);
                // The listener is attached just after the start call, but the animation only ends
                // on a later frame, so the listener is in place in time.
                zoom_in.setAnimationListener(animListener);
            }
            galtavo.toggleHasUserLiked(v.getContext(), new ServiceCallBack() {
                @Override
                public void success() {
                }


                @Override
                public void failed(int code, String message) {

                }
            });
        }
    }

    /**
     * Opens the author's profile, passed under "user", in the pager container and adds it to the
     * back stack. The view's context must be a FragmentActivity or the cast throws.
     */
    class profile implements View.OnClickListener {
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("user", galtavo.getAuthor());
            Fragment fragment = new ProfileFragment();
            fragment.setArguments(bundle);
            FragmentTransaction ft = ((FragmentActivity) v.getContext()).getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.pager, fragment);
            // The fragment has no tag before it is committed, so the back-stack entry is added
            // without a name.
            ft.addToBackStack(fragment.getTag());
            ft.commit();
        }
    }

    /**
     * Used on the comment page instead of opening the post again; it asks the comments fragment to
     * focus its input.
     */
    class requestFocus implements View.OnClickListener {
        public void onClick(View v) {
            GaltavoCommentsFragment.requestFocus();

        }
    }

    /**
     * Stores the galtavo under the lowercase key "galtavo"; the comment screen uses "Galtavo". Each
     * receiver must read its own spelling.
     */
    class reshare implements View.OnClickListener {
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), ComposeActivity.class);
            intent.putExtra("galtavo", galtavo);
            v.getContext().startActivity(intent);
        }
    }

    /**
     * Sends the raw galtavo text as plain text, with getSubjectEmail as the subject, through
     * ACTION_SEND started directly, without a chooser.
     */
    class share implements View.OnClickListener {
        public void onClick(View v) {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, galtavo.getRawGaltavo());
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getSubjectEmail());
            sendIntent.setType("text/plain");
            v.getContext().startActivity(sendIntent);
        }
    }

    /**
     * Opens the search container with the keyword "#" plus the tag and position 2. The tag button
     * is hidden when there is no tag, so this normally runs only with one set.
     */
    class tags implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("keyword", "#" + galtavo.getTag());
            bundle.putInt("position", 2);
            Fragment fragment = new SearchContainerFragment();
            fragment.setArguments(bundle);
            FragmentTransaction ft = ((FragmentActivity) v.getContext()).getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.pager, fragment);
            ft.addToBackStack(fragment.getTag());
            ft.commit();
        }
    }
}
