/*
 * Binds one comment row in a list: getLayout inflates or reuses the row, fills it from a
 * CommentResponse and wires its listeners. Tapping the avatar or name opens the author's profile,
 * and long-pressing the card or text opens an action menu that offers delete to the comment's or
 * galtavo's author and report to everyone else. Report and delete each show a cancellable loading
 * dialog and post the comment id through the Volley queue; the pending dialog and request sit in
 * static fields so the response, error and cancel callbacks can reach them. A successful delete
 * removes the comment from the shared list and refreshes the adapter if it still exists.
 */
package com.galtavo.app.listviewItems;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.activities.SignInUpActivity;
import com.galtavo.app.activities.UserActivity;
import com.galtavo.app.data.CommentResponse;
import com.galtavo.app.data.SimpleResponse;
import com.galtavo.app.endlessScroll.GenericAdapter;
import com.galtavo.app.serverHelper.CustomJsonObjectRequest;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.styledObjects.ParserStyledTextView;
import com.galtavo.app.styledObjects.StyledMaterialDialog;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;
import com.galtavo.app.util.Converter;
import com.galtavo.app.util.DateModifier;
import com.galtavo.app.util.SharedPreferencesHelper;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CommentListViewItem {

    /**
     * Loading dialog and request of the report in progress; static so every callback reaches them,
     * and starting another report replaces both.
     */
    static Dialog reportDialog;
    static CustomJsonObjectRequest reportRequest;

    /**
     * Same pair for comment removal; only the most recent removal's dialog and request are held.
     */
    static Dialog removeDialog;
    static CustomJsonObjectRequest removeRequest;

    /**
     * Long-press handler that shows the comment action menu and carries what delete needs to
     * update the list afterwards.
     */
    static class OpenMenu implements View.OnLongClickListener {

        Context context;
        CommentResponse commentResponse;
        /**
         * The adapter is held weakly so listeners attached to row views do not keep it alive;
         * delete checks it before notifying.
         */
        WeakReference<GenericAdapter<CommentResponse>> adapterWeakRefrence;
        /**
         * The adapter's backing list; a successful delete removes the comment from this same
         * object.
         */
        List<CommentResponse> list;
        public OpenMenu(Context context, CommentResponse commentResponse,
                        WeakReference<GenericAdapter<CommentResponse>> adapterWeakRefrence,
                        List<CommentResponse> list) {
            this.context = context;
            this.commentResponse = commentResponse;
            this.adapterWeakRefrence = adapterWeakRefrence;
            this.list = list;
        }


        @Override
        public boolean onLongClick(View v) {
            // Supplies the signed-in user's id, which decides below whether delete is offered.
            final SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.menu_comment_action);
            dialog.show();

            Button reportButton = (Button) dialog.findViewById(R.id.menu_comment_action_report_button);
            reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu closes first so the login prompt or the reason menu replaces it
                    // instead of stacking on top.
                    dialog.dismiss();
                    // A guest gets a prompt whose positive button opens sign-in; a signed-in user
                    // goes on to pick a report reason.
                    if (!new SharedPreferencesHelper().getLoginStatus()) {
                        new StyledMaterialDialog(context)
                                .content(R.string.must_login_prompt)
                                .positiveText(R.string.login)
                                .negativeText(R.string.cancel)
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                        Intent intent = new Intent(context, SignInUpActivity.class);
                                        context.startActivity(intent);
                                    }
                                })
                                .show();
                    } else {
                        openReportCommentMenu(context, commentResponse);
                    }
                }
            });

            // This button, under the quote id, acts as delete. Only the comment's author or the
            // author of its galtavo sees it, and report is then hidden.
            Button deleteButton = (Button) dialog.findViewById(R.id.menu_comment_action_quote_button);

            //for user to delete his own comments
            if (sharedPreferencesHelper.getId() == commentResponse.getUser().getId() ||
                    /* for galtavo user to delete his own galtavo comments and
                        GaltavoUserId stands for galtavo author id */
                    sharedPreferencesHelper.getId() == commentResponse.getGaltavoUserId()) {
                deleteButton.setVisibility(View.VISIBLE);
                reportButton.setVisibility(View.GONE);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        removeComment(context, commentResponse, adapterWeakRefrence, list);
                    }
                });
            } else {
                deleteButton.setVisibility(View.GONE);
            }

            // Returning true consumes the long press so the view does not also handle it as a
            // click.
            return true;
        }
    }


    /**
     * Adapter entry point that returns the row for one comment, reusing convertView when the list
     * recycles a row. For example, scrolling a 50-comment list reuses a few inflated rows, and
     * each gets new content and new listeners here.
     */
    public static View getLayout(final Activity activity, final CommentResponse comment, View convertView,
                                 ViewGroup parent, List<CommentResponse> list, GenericAdapter<CommentResponse> adapter) {
        final ViewHolderItem holderItem;
        // A new weak reference is made on each bind; it only wraps the adapter.
        final WeakReference<GenericAdapter<CommentResponse>> adapterWeakRefrence = new WeakReference<>(adapter);


        // First use of a row: inflate with attachToRoot false because the list attaches it, then
        // cache its views in a holder stored as the tag.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.listview_comment_item, parent, false);

            holderItem = new ViewHolderItem();
            holderItem.userNameTextView = (TextView) convertView.findViewById(R.id.listview_commentItem_username);
            holderItem.profileImageView = (ImageView) convertView.findViewById(R.id.listview_commentItem_profileImage);
            holderItem.commentTextView = (ParserStyledTextView) convertView.findViewById(R.id.listview_commentItem_commentText);
            holderItem.timeTextView = (TextView) convertView.findViewById(R.id.listview_commentItem_time);
            holderItem.mainCardView = (RelativeLayout) convertView.findViewById(R.id.listview_commentItem_mainCardView);
            holderItem.approvedImageView = (ImageView) convertView.findViewById(R.id.listview_commentItem_approvedIcon);
            convertView.setTag(holderItem);
        } else {
            // Recycled row: the holder saved at inflation gives the views without another lookup.
            holderItem = (ViewHolderItem) convertView.getTag();
        }

        //Setting Layout contents
        setLayoutContents(holderItem, comment);
        //Setting Layout ONClicks and onLongClicks
        setLayoutListeners(activity, holderItem, comment, adapterWeakRefrence, list);

        return convertView;
    }

    /**
     * Shows the four report reasons. Each button closes the menu and calls reportComment with the
     * same comment, and the request carries only the comment id, so which button is pressed does
     * not change what is sent.
     */
    static void openReportCommentMenu(final Context context, final CommentResponse commentResponse) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.menu_report_comment);
        dialog.show();


        final Button harrashmentButton = (Button) dialog.findViewById(R.id.menu_report_comment_harrashment_button);
        harrashmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reportComment(context, commentResponse);
            }
        });

        final Button comercialButton = (Button) dialog.findViewById(R.id.menu_report_comment_comercial_button);
        comercialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reportComment(context, commentResponse);
            }
        });

        final Button talkButton = (Button) dialog.findViewById(R.id.menu_report_comment_talk_button);
        talkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reportComment(context, commentResponse);
            }
        });

        final Button otherButton = (Button) dialog.findViewById(R.id.menu_report_comment_others_button);
        otherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reportComment(context, commentResponse);
            }
        });
    }

    /**
     * Posts the comment id to the removal endpoint behind a cancellable loading dialog. Order
     * matters: the request is built first, then the dialog is assigned to the static field and
     * shown, and only then is the request queued, so removeDialog is set before any callback can
     * dismiss it.
     */
    static void removeComment(final Context context, final CommentResponse commentResponse,
                              final WeakReference<GenericAdapter<CommentResponse>> adapterWeakRefrence,
                              final List<CommentResponse> list) {
        HashMap<String, String> params = new HashMap<>();
        params.put("comment", String.valueOf(commentResponse.getId()));

        removeRequest = new CustomJsonObjectRequest(Request.Method.POST, URLS.COMMENT_REMOVE,
                params, true, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The loading dialog closes on every outcome, before the reply is parsed.
                removeDialog.dismiss();
                // The JSON reply is parsed into SimpleResponse; a false success flag gets the same
                // network error toast as a transport failure.
                SimpleResponse simpleResponse = new Gson().fromJson(response.toString(), SimpleResponse.class);
                if (simpleResponse.getSuccess()) {
                    // Toasts use the application context, so they still show if the row's activity
                    // is gone.
                    StyledToast.makeText(App.getContext(), R.string.comment_removal_successful, Toast.LENGTH_SHORT).show();
                    // List.remove(Object) drops the first element equal to this comment; the
                    // adapter then redraws from the shorter list.
                    list.remove(commentResponse);

                    GenericAdapter<CommentResponse> adapter = adapterWeakRefrence.get();
                    // If the adapter has been collected, the redraw is skipped and only the list
                    // changes.
                    if (adapter != null)
                        adapter.notifyDataSetChanged();

                    // Analytics event with the timeline sign as its first value and the
                    // remove-comment string as both second and third.
                    App.sendEventToFlurry(App.getContext().getString(R.string.timeline_analytics_sign),
                            App.getContext().getString(R.string.remove_comment),
                            App.getContext().getString(R.string.remove_comment));

                } else {
                    StyledToast.makeText(App.getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeDialog.dismiss();
                StyledToast.makeText(App.getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });

        // The shared loading layout is used; its text is set to the removal message once the
        // dialog is shown.
        removeDialog = new Dialog(context);
        removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        removeDialog.setContentView(R.layout.menu_loading);
        // Backing out of the loading dialog cancels the request, and Volley delivers no response
        // for a cancelled request, so no success toast or list change follows.
        removeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                StyledToast.makeText(App.getContext(), R.string.removal_aborted, Toast.LENGTH_SHORT).show();
                removeRequest.cancel();
            }
        });
        removeDialog.show();


        TextView removeText = (TextView) removeDialog.findViewById(R.id.menu_loading_text);
        removeText.setText(R.string.removing_comment);

        VolleySingleton.getInstance().addToRequestQueue(removeRequest);
    }

    /**
     * Posts the comment id, under the key id rather than comment, to the report endpoint, using
     * the same build, show, then queue order and cancel handling as removeComment.
     */
    static void reportComment(final Context context, final CommentResponse commentResponse) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(commentResponse.getId()));

        reportRequest = new CustomJsonObjectRequest(Request.Method.POST, URLS.COMMENT_REPORT,
                params, true, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // As in removal, the dialog closes before the reply is read, on success and on
                // error alike.
                reportDialog.dismiss();
                SimpleResponse simpleResponse = new Gson().fromJson(response.toString(), SimpleResponse.class);
                if (simpleResponse.getSuccess()) {
                    StyledToast.makeText(App.getContext(), R.string.comment_report_successful, Toast.LENGTH_SHORT).show();

                    App.sendEventToFlurry(App.getContext().getString(R.string.timeline_analytics_sign),
                            App.getContext().getString(R.string.report_comment),
                            App.getContext().getString(R.string.report_comment));

                } else {
                    // Error code 1 shows the already-reported message; any other failure, like a
                    // transport error, shows the generic unable-to-report toast.
                    if ((!simpleResponse.getSuccess()) && (simpleResponse.getErrorCode() == 1)) {
                        StyledToast.makeText(App.getContext(), R.string.you_have_reported_this_comment, Toast.LENGTH_SHORT).show();
                    } else {
                        StyledToast.makeText(App.getContext(), R.string.unable_to_report_comment, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                reportDialog.dismiss();
                StyledToast.makeText(App.getContext(), R.string.unable_to_report_comment, Toast.LENGTH_SHORT).show();
            }
        });

        reportDialog = new Dialog(context);
        reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reportDialog.setContentView(R.layout.menu_loading);
        reportDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                StyledToast.makeText(App.getContext(), R.string.reporting_aborted, Toast.LENGTH_SHORT).show();
                reportRequest.cancel();
            }
        });
        reportDialog.show();


        TextView reportText = (TextView) reportDialog.findViewById(R.id.menu_loading_text);
        reportText.setText(R.string.reporting_comment);

        VolleySingleton.getInstance().addToRequestQueue(reportRequest);
    }

    /**
     * Fills the row from the comment; every field is set on each call because a recycled row still
     * shows the previous comment's values.
     */
    private static void setLayoutContents(ViewHolderItem holderItem, CommentResponse comment) {
        holderItem.userNameTextView.setText(comment.getUser().getDisplayName());
        holderItem.commentTextView.setStyledText(comment.getMessage(), true);
        // The styled time from DateModifier is passed through Converter.toPersian before it is
        // displayed.
        holderItem.timeTextView.setText(Converter.toPersian(App.getContext(),
                DateModifier.getStyledTime(App.getContext(), comment.getDate())));
        // Approved is a nullable Boolean: null counts as not approved, and the null check comes
        // first so unboxing cannot throw.
        if (comment.getUser().getApproved() != null && comment.getUser().getApproved())
            holderItem.approvedImageView.setVisibility(View.VISIBLE);
        else
            holderItem.approvedImageView.setVisibility(View.GONE);

        // Picasso shows the placeholder until the profile picture has loaded into the avatar.
        Picasso.with(App.getContext()).
                load(comment.getUser().getProfilePicture()).
                placeholder(R.drawable.place_holder_new).
                into(holderItem.profileImageView);
    }

    /**
     * Listeners are bound again on each bind so a recycled row acts on its current comment, not
     * the one it first showed. Avatar and name both open the profile; card and text both open the
     * action menu.
     */
    private static void setLayoutListeners(final Context context, final ViewHolderItem holderItem,
                                           final CommentResponse commentResponse,
                                           WeakReference<GenericAdapter<CommentResponse>> adapterWeakRefrence,
                                           List<CommentResponse> list) {
        holderItem.profileImageView.setOnClickListener(new OpenProfile(context, commentResponse));
        holderItem.userNameTextView.setOnClickListener(new OpenProfile(context, commentResponse));

        holderItem.mainCardView.setOnLongClickListener(new OpenMenu(context, commentResponse,
                adapterWeakRefrence, list));
        holderItem.commentTextView.setOnLongClickListener(new OpenMenu(context, commentResponse,
                adapterWeakRefrence, list));
    }


    /**
     * Click handler that opens UserActivity for the comment's author.
     */
    static class OpenProfile implements View.OnClickListener {

        private CommentResponse commentResponse;
        private Context context;

        public OpenProfile(Context context, CommentResponse commentResponse) {
            this.commentResponse = commentResponse;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // The author object travels as a Serializable extra under the key USER_KEY.
            bundle.putSerializable("USER_KEY", commentResponse.getUser());

            // The intent is built from the clicked view's context but started from the stored one.
            Intent intent = new Intent(v.getContext(), UserActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Caches a row's views so findViewById runs only once, when the row is inflated.
     */
    static class ViewHolderItem {
        public TextView userNameTextView;
        public ImageView profileImageView;
        public ImageView approvedImageView;
        public ParserStyledTextView commentTextView;
        public TextView timeTextView;
        public RelativeLayout mainCardView;
    }

}
