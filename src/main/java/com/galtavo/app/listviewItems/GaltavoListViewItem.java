/*
 * Builds and binds one list row for a GaltavoResponse item, and wires the row's taps, long presses
 * and network actions. getLayout inflates a row or reuses one through a ViewHolderItem kept in the
 * view's tag, then fills the text and images, attaches the listeners and sets visibility. Promoted
 * items get a reduced card whose taps go to MainActivity. A like or unlike updates the card first
 * and sends the request second, and rolls back only if the request fails; the rollback touches the
 * views only while the holder's boundResponse is still the same item. Remove and report each keep
 * a cancellable loading dialog and its request in static fields, so the callbacks can reach that
 * dialog.
 */
package com.galtavo.app.listviewItems;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.activities.GaltavoActivity;
import com.galtavo.app.activities.MainActivity;
import com.galtavo.app.activities.SignInUpActivity;
import com.galtavo.app.activities.UserActivity;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.data.SimpleResponse;
import com.galtavo.app.serverHelper.CustomJsonObjectRequest;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.styledObjects.ParserStyledTextView;
import com.galtavo.app.styledObjects.StyledButton;
import com.galtavo.app.styledObjects.StyledMaterialDialog;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;
import com.galtavo.app.util.Converter;
import com.galtavo.app.util.DateModifier;
import com.galtavo.app.util.SharedPreferencesHelper;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * All members are static, so the request and dialog fields below are shared by every row and every
 * screen that uses these helpers, not held per row.
 */
public class GaltavoListViewItem {
    /**
     * removeGaltavo sets removeRequest and removeDialog, and its callbacks and cancel listener
     * read them. Each new call replaces both, and the callbacks read whatever the fields hold when
     * they fire.
     */
    static CustomJsonObjectRequest removeRequest;
    static Dialog removeDialog;
    /**
     * reportGaltavo uses reportRequest and reportDialog in the same way. They are kept apart from
     * the remove pair so the two flows do not share a dialog.
     */
    static CustomJsonObjectRequest reportRequest;
    static Dialog reportDialog;

    /**
     * Returns the row view for one item. When layoutView is not null it is reused, and it must
     * then carry a ViewHolderItem tag set by an earlier call here. isDetailView is passed on to
     * text styling and decides whether taps open the item. listView is used only by the profile
     * listener, to scroll back to the top.
     */
    public static View getLayout(final Activity activity, final GaltavoResponse galtavoResponse, final Boolean isDetailView, View layoutView, ViewGroup parent, final ListView listView) {
        ViewHolderItem viewHolder;
        // A new view looks up each child once and keeps them in the holder, so a reused view skips
        // every findViewById.
        if (layoutView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // attachToRoot is false because the ListView adds the returned row itself.
            layoutView = inflater.inflate(R.layout.card_galtavo_holder, parent, false);
            viewHolder = new ViewHolderItem();
            viewHolder.galtavoCardView = (CardView) layoutView.findViewById(R.id.cardViewGaltavo);

            viewHolder.userNameTextView = (TextView) layoutView.findViewById(R.id.galtavoUserName);
            viewHolder.profileImageView = (ImageView) layoutView.findViewById(R.id.galtavoUserImage);

            viewHolder.galtavoTextView = (ParserStyledTextView) layoutView.findViewById(R.id.description);

            viewHolder.commentCountTextView = (TextView) layoutView.findViewById(R.id.commentCount);
            viewHolder.likeCountTextView = (TextView) layoutView.findViewById(R.id.likeCount);
            viewHolder.timeTextView = (TextView) layoutView.findViewById(R.id.time);

            viewHolder.timeImageView = (ImageView) layoutView.findViewById(R.id.timeIcon);
            viewHolder.mainCardView = (RelativeLayout) layoutView.findViewById(R.id.cardView1);
            viewHolder.likeImageView = (ImageView) layoutView.findViewById(R.id.likeImage);
            viewHolder.commentImageView = (ImageView) layoutView.findViewById(R.id.commentImage);
            viewHolder.approvedImageView = (ImageView) layoutView.findViewById(R.id.approvedImage);
            viewHolder.promotionImageView = (ImageView) layoutView.findViewById(R.id.promotionImage);
// store the holder with the view.
            layoutView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) layoutView.getTag();
        }
        // The list is held weakly so the listeners on this row do not keep the ListView alive
        // after its screen is gone. OpenProfile checks for a cleared reference.
        WeakReference<ListView> listViewWeakReference = new WeakReference<>(listView);
        // This is set before the listeners are made so that like and unlike callbacks still in
        // flight can see the row now shows a different item.
        viewHolder.boundResponse = galtavoResponse;
        // Order matters: contents and listeners come first, then visibility. Visibility is reset
        // in full on every bind because a reused view may last have shown the other kind of item.
        setLayoutContents(activity, viewHolder, galtavoResponse, isDetailView);
        setLayoutListeners(activity, viewHolder, galtavoResponse
                , isDetailView, listViewWeakReference);
        changeLayoutForPromotedGaltavo(viewHolder, galtavoResponse);
        return layoutView;
    }

    /**
     * Promoted items hide the counts, time and action icons and show the promotion mark. Other
     * items show them all and hide the mark. Each of these views is set in both branches, so a
     * recycled row carries nothing over. Only the non-promoted branch sets the card background, to
     * transparent.
     */
    private static void changeLayoutForPromotedGaltavo(ViewHolderItem viewHolderItem, GaltavoResponse galtavoResponse) {
        if (galtavoResponse.isPromotedGaltavo()) {
            viewHolderItem.userNameTextView.setVisibility(View.VISIBLE);
            viewHolderItem.commentCountTextView.setVisibility(View.GONE);
            viewHolderItem.likeCountTextView.setVisibility(View.GONE);
            viewHolderItem.timeTextView.setVisibility(View.GONE);
            viewHolderItem.timeImageView.setVisibility(View.GONE);
            viewHolderItem.likeCountTextView.setVisibility(View.GONE);
            viewHolderItem.likeImageView.setVisibility(View.GONE);
            viewHolderItem.commentImageView.setVisibility(View.GONE);
            viewHolderItem.promotionImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolderItem.mainCardView.setBackgroundColor(Color.TRANSPARENT);
            viewHolderItem.userNameTextView.setVisibility(View.VISIBLE);
            viewHolderItem.commentCountTextView.setVisibility(View.VISIBLE);
            viewHolderItem.timeImageView.setVisibility(View.VISIBLE);
            viewHolderItem.likeCountTextView.setVisibility(View.VISIBLE);
            viewHolderItem.timeTextView.setVisibility(View.VISIBLE);
            viewHolderItem.likeCountTextView.setVisibility(View.VISIBLE);
            viewHolderItem.likeImageView.setVisibility(View.VISIBLE);
            viewHolderItem.commentImageView.setVisibility(View.VISIBLE);
            viewHolderItem.promotionImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the unlike for this item. The card was already updated on screen by the caller. If the
     * request fails, showLike puts the like back, adding 1 to the shown count, while the row still
     * shows this item; otherwise the liked flag and the count are put back on the item.
     */
    static void disLike(final ViewHolderItem viewHolderItem, final Context context, final GaltavoResponse galtavoResponse) {
        HashMap<String, String> remreqParams = new HashMap<>();
        // The server finds the item by the "id" field, while removeGaltavo sends the same value as
        // "galtavo".
        remreqParams.put("id", String.valueOf(galtavoResponse.getId()));
        CustomJsonObjectRequest disLikeRequest = new CustomJsonObjectRequest(Request.Method.POST, URLS.GALTAVO_DISLIKE, remreqParams, true, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Success only logs an analytics event, since the card already shows the new
                // state.
                App.sendEventToFlurry(App.getContext().getString(R.string.galtavo_data), App.getContext().getString(R.string.dislike), App.getContext().getString(R.string.dislike));
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // This is a reference comparison, because the holder may have been rebound to
                // another item while the request was out. Example: liked with count 5, the user
                // taps, and the card shows 4. On failure, with the row unchanged, showLike shows 5
                // again and sets the item back to liked with 5. If the row has moved on, only the
                // item is corrected, so it shows 5 the next time it is bound.
                if (viewHolderItem.boundResponse == galtavoResponse) {
                    showLike(viewHolderItem, galtavoResponse);
                } else {
                    galtavoResponse.setHasUserLiked(true);
                    galtavoResponse.setLikeCount(galtavoResponse.getLikeCount() + 1);
                }
            }
        });
        // The request is queued on the shared Volley queue and the method returns at once.
        VolleySingleton.getInstance().addToRequestQueue(disLikeRequest);
    }


    /**
     * Sends the like for this item after the caller has already shown it. If the request fails,
     * showDislike reverts the icon and takes 1 off the shown count while the row still shows this
     * item; otherwise the liked flag and the count are taken back on the item.
     */
    static void like(final ViewHolderItem viewHolderItem, final Context context, final GaltavoResponse galtavoResponse) {
        HashMap<String, String> likeReqParams = new HashMap<>();
        likeReqParams.put("id", String.valueOf(galtavoResponse.getId()));
        CustomJsonObjectRequest likeRequest = new CustomJsonObjectRequest(Request.Method.POST, URLS.GALTAVO_LIKE, likeReqParams, true, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                App.sendEventToFlurry(App.getContext().getString(R.string.galtavo_data), App.getContext().getString(R.string.like), App.getContext().getString(R.string.like));
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // This mirrors disLike: with the row still bound, showDislike undoes the card and
                // the item together; otherwise only the item's flag and count are undone.
                if (viewHolderItem.boundResponse == galtavoResponse) {
                    showDislike(viewHolderItem, context, galtavoResponse);
                } else {
                    galtavoResponse.setHasUserLiked(false);
                    galtavoResponse.setLikeCount(galtavoResponse.getLikeCount() - 1);
                }
            }
        });
        VolleySingleton.getInstance().addToRequestQueue(likeRequest);
    }

    /**
     * Promoted items get only the text, name, picture and the approved mark, which is always shown
     * for them. Their counts and time are not written, because changeLayoutForPromotedGaltavo
     * hides those views. Counts and time pass through Converter.toPersian before display, and
     * showLike and showDislike later parse that shown text back.
     */
    private static void setLayoutContents(Context context, final ViewHolderItem viewHolderItem, final GaltavoResponse galtavoResponse, Boolean isDetailView) {
        if (galtavoResponse.isPromotedGaltavo()) {
            // setStyledText also receives isDetailView, so the same message can be styled
            // differently in the list and in the detail view.
            viewHolderItem.galtavoTextView.setStyledText(galtavoResponse.getMessage(), isDetailView);
            viewHolderItem.approvedImageView.setVisibility(View.VISIBLE);
            Picasso.with(App.getContext()).load(galtavoResponse.getUser().getProfilePicture()).placeholder(R.drawable.default_profile_pic_grayscale).into(viewHolderItem.profileImageView);
            viewHolderItem.userNameTextView.setText(galtavoResponse.getUser().getDisplayName());
        } else {
            viewHolderItem.userNameTextView.setText(galtavoResponse.getUser().getDisplayName());
            viewHolderItem.galtavoTextView.setStyledText(galtavoResponse.getMessage(), isDetailView);
            viewHolderItem.commentCountTextView.setText(Converter.toPersian(context, galtavoResponse.getCommentCount()));
            viewHolderItem.likeCountTextView.setText(Converter.toPersian(context, galtavoResponse.getLikeCount()));
            viewHolderItem.timeTextView.setText(Converter.toPersian(context, DateModifier.getStyledTime(context, galtavoResponse.getDate())));
            // Both branches set the icon and the color, so a reused row never keeps the previous
            // item's liked look.
            if (galtavoResponse.isHasUserLiked()) {
                viewHolderItem.likeImageView.setImageResource(R.drawable.like_full);
                viewHolderItem.likeCountTextView.setTextColor(context.getResources().getColor(R.color.iconBlue));
            } else {
                viewHolderItem.likeImageView.setImageResource(R.drawable.like);
                viewHolderItem.likeCountTextView.setTextColor(context.getResources().getColor(R.color.pinkSubtitle));
            }
            // getApproved returns a Boolean that may be null, and null counts as not approved.
            if (galtavoResponse.getUser().getApproved() != null && galtavoResponse.getUser().getApproved()) {
                viewHolderItem.approvedImageView.setVisibility(View.VISIBLE);
            } else {
                viewHolderItem.approvedImageView.setVisibility(View.GONE);
            }
            // Picasso shows the grayscale placeholder until the picture loads. Loading into the
            // same ImageView for a reused row replaces that view's earlier request.
            Picasso.with(App.getContext()).load(galtavoResponse.getUser().getProfilePicture()).placeholder(R.drawable.default_profile_pic_grayscale).into(viewHolderItem.profileImageView);
        }
    }

    /**
     * The listeners are made anew on each bind because each one holds the item it was made for,
     * and a stale one would act on the previous item.
     */
    private static void setLayoutListeners(Context context, final ViewHolderItem viewHolderItem, final GaltavoResponse galtavoResponse, Boolean isDetailView, WeakReference<ListView> listViewWeakReference) {
        if (galtavoResponse.isPromotedGaltavo()) {
            viewHolderItem.mainCardView.setOnClickListener(new openChannel(context, galtavoResponse));
            viewHolderItem.galtavoTextView.setOnClickListener(new openChannel(context, galtavoResponse));
            viewHolderItem.profileImageView.setOnClickListener(new openChannel(context, galtavoResponse));
            viewHolderItem.userNameTextView.setOnClickListener(new openChannel(context, galtavoResponse));
            // Long presses are cleared so a reused row that last showed a normal item cannot open
            // the menu for a promoted one.
            viewHolderItem.mainCardView.setOnLongClickListener(null);
            viewHolderItem.galtavoTextView.setOnLongClickListener(null);
        } else {
            viewHolderItem.profileImageView.setOnClickListener(new OpenProfile(context, galtavoResponse, listViewWeakReference));
            viewHolderItem.userNameTextView.setOnClickListener(new OpenProfile(context, galtavoResponse, listViewWeakReference));
            // Both the count and the icon toggle the like, and each gets its own listener instance
            // with the same item.
            viewHolderItem.likeCountTextView.setOnClickListener(new LikeAction(context, viewHolderItem, galtavoResponse));
            viewHolderItem.likeImageView.setOnClickListener(new LikeAction(context, viewHolderItem, galtavoResponse));
            viewHolderItem.mainCardView.setOnLongClickListener(new OpenMenu(context, viewHolderItem, galtavoResponse));
            viewHolderItem.galtavoTextView.setOnLongClickListener(new OpenMenu(context, viewHolderItem, galtavoResponse));
            // In the detail view the card and the text get no open listener, because the item is
            // already open; the long-press menu still works there. isDetailView is unboxed here,
            // so it must not be null.
            if (!isDetailView) {
                viewHolderItem.mainCardView.setOnClickListener(new OpenGaltavo(viewHolderItem, galtavoResponse));
                viewHolderItem.commentCountTextView.setOnClickListener(new OpenGaltavo(viewHolderItem, galtavoResponse));
                viewHolderItem.commentImageView.setOnClickListener(new OpenGaltavo(viewHolderItem, galtavoResponse));
                viewHolderItem.galtavoTextView.setOnClickListener(new OpenGaltavo(viewHolderItem, galtavoResponse));
            }
        }
    }

    /**
     * Shows a title-less dialog with four report buttons. Each button dismisses the dialog and
     * calls reportGaltavo with the same context and item, and nothing about the chosen button is
     * passed on. The buttons are looked up after show, which works because setContentView has
     * already attached the layout.
     */
    static void openReportGaltavoMenu(final Context context, final GaltavoResponse galtavoResponse) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_report_galtavo);
        dialog.show();
        Button action1 = (Button) dialog.findViewById(R.id.action1);
        action1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reportGaltavo(context, galtavoResponse);
            }
        });
        Button action2 = (Button) dialog.findViewById(R.id.action2);
        action2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reportGaltavo(context, galtavoResponse);
            }
        });
        Button action3 = (Button) dialog.findViewById(R.id.action3);
        action3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reportGaltavo(context, galtavoResponse);
            }
        });
        Button action4 = (Button) dialog.findViewById(R.id.action4);
        action4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reportGaltavo(context, galtavoResponse);
            }
        });
    }

    /**
     * Asks the server to delete the item and shows a cancellable loading dialog until the reply.
     * The list itself is not changed here. A true success flag shows a toast and logs an event; a
     * false flag or a network error shows the change_in_remove toast.
     */
    static void removeGaltavo(final Context context, final GaltavoResponse galtavoResponse) {
        HashMap<String, String> remreqParams = new HashMap<>();
        remreqParams.put("galtavo", String.valueOf(galtavoResponse.getId()));
        // The callbacks use removeDialog, which is assigned below. This works because the request
        // is queued only after that dialog exists.
        removeRequest = new CustomJsonObjectRequest(Request.Method.POST, URLS.GALTAVO_REMOVE, remreqParams, true, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                removeDialog.dismiss();
                SimpleResponse simpleResponse = new Gson().fromJson(jsonObject.toString(), SimpleResponse.class);
                if (simpleResponse.getSuccess()) {
                    StyledToast.makeText(App.getContext(), R.string.change_remaining_on_next_request_toast, Toast.LENGTH_SHORT).show();
                    App.sendEventToFlurry(App.getContext().getString(R.string.galtavo_data), App.getContext().getString(R.string.remove), App.getContext().getString(R.string.remove));

                } else {
                    StyledToast.makeText(App.getContext(), R.string.change_in_remove, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                removeDialog.dismiss();
                StyledToast.makeText(App.getContext(), R.string.change_in_remove, Toast.LENGTH_SHORT).show();
            }
        });
        // Each call creates a new Dialog, and the previous one held in the field is simply
        // replaced.
        removeDialog = new Dialog(context);
        removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        removeDialog.setContentView(R.layout.circle_loading);
        // Cancelling the dialog, for example with the back key, also cancels the request. Volley
        // then delivers neither callback, so the dialog is not dismissed a second time.
        removeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                StyledToast.makeText(context, R.string.cancelling_request, Toast.LENGTH_SHORT).show();
                removeRequest.cancel();

            }
        });
        removeDialog.show();
        // The loading layout's text view is filled after show.
        TextView textView = (TextView) removeDialog.findViewById(R.id.text);
        textView.setText(R.string.remove_dialog_loading);
        VolleySingleton.getInstance().addToRequestQueue(removeRequest);
    }

    /**
     * Same pattern as removeGaltavo, with a separate static request and dialog so a report and a
     * remove do not overwrite each other.
     */
    static void reportGaltavo(final Context context, final GaltavoResponse galtavoResponse) {
        HashMap<String, String> reportReqParams = new HashMap<>();
        reportReqParams.put("id", String.valueOf(galtavoResponse.getId()));
        reportRequest = new CustomJsonObjectRequest(Request.Method.POST, URLS.GALTAVO_REPORT, reportReqParams, true, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                reportDialog.dismiss();
                SimpleResponse simpleResponse = new Gson().fromJson(jsonObject.toString(), SimpleResponse.class);
                // Success shows a toast and logs an event. An error code of 1 gets its own
                // you_already_reported message, and any other failure shows reported_failed.
                if (simpleResponse.getSuccess()) {
                    StyledToast.makeText(App.getContext(), R.string.reported_successfully, Toast.LENGTH_SHORT).show();
                    App.sendEventToFlurry(App.getContext().getString(R.string.galtavo_data), App.getContext().getString(R.string.report_abuse), App.getContext().getString(R.string.report_abuse));
                } else if (!simpleResponse.getSuccess() && simpleResponse.getErrorCode() == 1) {
                    StyledToast.makeText(App.getContext(), R.string.you_already_reported, Toast.LENGTH_SHORT).show();
                } else {
                    StyledToast.makeText(App.getContext(), R.string.reported_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error only closes the dialog, with no toast, unlike removeGaltavo.
                reportDialog.dismiss();
            }
        });
        reportDialog = new Dialog(context);
        reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reportDialog.setContentView(R.layout.circle_loading);
        reportDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                StyledToast.makeText(App.getContext(), R.string.cancelling_report_request, Toast.LENGTH_SHORT).show();
                reportRequest.cancel();
            }
        });
        // Here the text is set before show, the reverse of removeGaltavo; both orders work once
        // setContentView has run.
        TextView textView = (TextView) reportDialog.findViewById(R.id.text);
        textView.setText(R.string.report_loading);
        reportDialog.show();
        VolleySingleton.getInstance().addToRequestQueue(reportRequest);

    }

    /**
     * Reverts the card to not-liked. The new count is read back from the shown text, not from
     * galtavoResponse, so the text must stay parseable by Integer.valueOf or this throws
     * NumberFormatException. Example: the shown count 12 becomes 11.
     */
    static void showDislike(final ViewHolderItem viewHolderItem, Context context, final GaltavoResponse galtavoResponse) {
        viewHolderItem.likeImageView.setImageResource(R.drawable.like);
        viewHolderItem.likeCountTextView.setTextColor(context.getResources().getColor(R.color.pinkSubtitle));
        viewHolderItem.likeCountTextView.setText(Converter.toPersian(context, (Integer.valueOf(viewHolderItem.likeCountTextView.getText().toString()) - 1)));
        // Keeps the flag and the count in step with the card, so the next tap sends a like and a
        // rebound row shows the same count.
        galtavoResponse.setHasUserLiked(false);
        galtavoResponse.setLikeCount(galtavoResponse.getLikeCount() - 1);
    }

    /**
     * Marks the card as liked and adds 1 to the count read from the shown text, for example 11
     * becomes 12. The liked flag and the new count are stored on galtavoResponse.
     */
    static void showLike(final ViewHolderItem viewHolderItem, final GaltavoResponse galtavoResponse) {
        viewHolderItem.likeImageView.setImageResource(R.drawable.like_full);
        // No context is passed in, so resources come from App.getContext.
        viewHolderItem.likeCountTextView.setTextColor(App.getContext().getResources().getColor(R.color.iconBlue));
        viewHolderItem.likeCountTextView.setText(Converter.toPersian(App.getContext(), Integer.valueOf(viewHolderItem.likeCountTextView.getText().toString()) + 1));
        galtavoResponse.setHasUserLiked(true);
        galtavoResponse.setLikeCount(galtavoResponse.getLikeCount() + 1);
    }

    /**
     * Handles a tap on the like icon or the like count. Guests get a sign-up prompt and nothing is
     * sent. Signed-in users have the request sent and the card updated in the same tap. The
     * direction comes from the item's liked flag, which showLike and showDislike flip, so repeated
     * taps alternate.
     */
    static class LikeAction implements View.OnClickListener {
        Context context;
        private ViewHolderItem viewHolderItem;
        private GaltavoResponse galtavoResponse;

        public LikeAction(Context context, ViewHolderItem viewHolderItem, GaltavoResponse galtavoResponse) {
            this.galtavoResponse = galtavoResponse;
            this.viewHolderItem = viewHolderItem;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // The login state is read on every tap, so signing in takes effect without rebinding
            // the row.
            SharedPreferencesHelper sharedPreference = new SharedPreferencesHelper();
            if (!sharedPreference.getLoginStatus()) {
                new StyledMaterialDialog(context)
                        .content(R.string.only_registered_user_can)
                        .positiveText(R.string.sign_up_short)
                        .negativeText(R.string.cancel)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);

                                // The Intent is built with the application context but started
                                // from the listener's context.
                                Intent intent = new Intent(App.getContext(), SignInUpActivity.class);
                                context.startActivity(intent);
                            }
                        })
                        .show();
            } else {
                // The request is queued before the card changes, but Volley runs its callbacks
                // later on the main thread, so the card update always lands first.
                if (galtavoResponse.isHasUserLiked()) {
                    GaltavoListViewItem.disLike(viewHolderItem, context, galtavoResponse);
                    GaltavoListViewItem.showDislike(viewHolderItem, context, galtavoResponse);
                } else {
                    GaltavoListViewItem.like(viewHolderItem, context, galtavoResponse);
                    GaltavoListViewItem.showLike(viewHolderItem, galtavoResponse);
                }
            }
        }
    }

    /**
     * A long press shows a title-less action dialog for the item and returns true, which consumes
     * the event so no click follows it.
     */
    static class OpenMenu implements View.OnLongClickListener {

        Context context;
        ViewHolderItem viewHolderItem;
        GaltavoResponse galtavoResponse;

        public OpenMenu(Context context, ViewHolderItem viewHolderItem, GaltavoResponse galtavoResponse) {
            this.context = context;
            this.viewHolderItem = viewHolderItem;
            this.galtavoResponse = galtavoResponse;
        }

        @Override
        public boolean onLongClick(View v) {
            // Read once when the menu opens, to decide whether the remove button shows.
            final SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_galtavo);
            dialog.show();


            StyledButton report = (StyledButton) dialog.findViewById(R.id.report);
            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SharedPreferencesHelper sharedPreference = new SharedPreferencesHelper();
                    // Login is checked again when report is tapped, not when the menu opened.
                    if (!sharedPreference.getLoginStatus()) {
                        new StyledMaterialDialog(context)
                                .content(R.string.only_registered_user_can_report)
                                .positiveText(R.string.sign_up_short)
                                .negativeText(R.string.cancel)
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);

                                        Intent intent = new Intent(App.getContext(), SignInUpActivity.class);
                                        context.startActivity(intent);
                                    }
                                })
                                .show();
                    } else {
                        openReportGaltavoMenu(context, galtavoResponse);
                    }
                }
            });

            StyledButton remove = (StyledButton) dialog.findViewById(R.id.remove);
            // Only the author sees remove, and the author's report button is hidden. Everyone else
            // sees report and not remove.
            if (sharedPreferencesHelper.getId() == galtavoResponse.getUser().getId()) {
                remove.setVisibility(View.VISIBLE);
                report.setVisibility(View.GONE);
                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        GaltavoListViewItem.removeGaltavo(context, galtavoResponse);
                    }
                });
            } else {
                remove.setVisibility(View.GONE);
            }

            StyledButton shareGaltavo = (StyledButton) dialog.findViewById(R.id.shareGaltavo);
            shareGaltavo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    App.sendEventToFlurry(context.getString(R.string.galtavo_data), context.getString(R.string.share_item), context.getString(R.string.share_item));
                    // Shares what the card shows, not the stored message: the shown text, a blank
                    // line, the registered_by_as string and the shown user name.
                    String galtavoContent = viewHolderItem.galtavoTextView.getText() + "\n\n" + context.getResources().getString(R.string.registered_by_as) + viewHolderItem.userNameTextView.getText();
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, galtavoContent);
                    String galtavoShareSubject = context.getResources().getString(R.string.galtavo_share_subject);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, galtavoShareSubject);
                    shareIntent.setType("text/plain");
                    context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.share_galtavo)));
                }
            });

            StyledButton copyGaltavoText = (StyledButton) dialog.findViewById(R.id.copyGaltavoText);
            copyGaltavoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Copying the text logs the same share_item event as sharing does.
                    App.sendEventToFlurry(context.getString(R.string.galtavo_data), context.getString(R.string.share_item), context.getString(R.string.share_item));
                    String galtavoContent = viewHolderItem.galtavoTextView.getText() + "\n\n" + context.getResources().getString(R.string.registered_by_as) + viewHolderItem.userNameTextView.getText();
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("", galtavoContent);
                    clipboard.setPrimaryClip(clip);
                    StyledToast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
                }
            });


            StyledButton copyGaltavoLink = (StyledButton) dialog.findViewById(R.id.copyGaltavoLink);
            copyGaltavoLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    App.sendEventToFlurry(context.getString(R.string.main_activity_events), context.getString(R.string.main_copy_galtavo), context.getString(R.string.main_copy_galtavo));
                    // Example: item id 42 gives MAIN_ADRESS_OF_WEBSITE followed directly by
                    // galtavo/42, with no slash added in between.
                    String galtavoLink = URLS.MAIN_ADRESS_OF_WEBSITE + "galtavo/" + galtavoResponse.getId();
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("", galtavoLink);
                    clipboard.setPrimaryClip(clip);
                    StyledToast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
                }
            });
            return true;
        }
    }

    /**
     * Opens the item in GaltavoActivity. The whole response is passed as a Serializable extra.
     */
    static class OpenGaltavo implements View.OnClickListener {
        private ViewHolderItem viewHolderItem;
        private GaltavoResponse galtavoResponse;

        public OpenGaltavo(ViewHolderItem viewHolderItem, GaltavoResponse galtavoResponse) {
            this.galtavoResponse = galtavoResponse;
            this.viewHolderItem = viewHolderItem;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("GALTAVO_RESPONSE", galtavoResponse);
            Intent intent = new Intent(v.getContext(), GaltavoActivity.class);
            intent.putExtras(bundle);
            // The clicked view's context must be an Activity, or this cast throws
            // ClassCastException.
            Activity activity = ((Activity) v.getContext());
            int[] location = new int[2];
            // The card's on-screen position goes to GaltavoActivity as the LEFT and TOP extras.
            viewHolderItem.mainCardView.getLocationOnScreen(location);
            intent.putExtra("LEFT", location[0]);
            intent.putExtra("TOP", location[1]);
            v.getContext().startActivity(intent);
            // Passing zero for both resources turns off the default transition animation.
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Opens the author's profile in UserActivity, with the user as a Serializable extra. When the
     * tap happens inside UserActivity itself, the list scrolls to the top instead. The check is on
     * the exact class, so a subclass of UserActivity would open a new profile.
     */
    static class OpenProfile implements View.OnClickListener {
        private GaltavoResponse galtavoResponse;
        private Context context;
        private WeakReference<ListView> listViewWeakReference;

        public OpenProfile(Context context, GaltavoResponse galtavoResponse, WeakReference<ListView> listViewWeakReference) {
            this.galtavoResponse = galtavoResponse;
            this.context = context;
            this.listViewWeakReference = listViewWeakReference;
        }

        @Override
        public void onClick(View v) {
            if (v.getContext().getClass() == UserActivity.class) {
                final ListView listView = listViewWeakReference.get();
                // The reference is cleared once the ListView has been collected, and the tap then
                // does nothing.
                if (listView != null) {
                    listView.smoothScrollToPosition(0);
                }

            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("USER_KEY", galtavoResponse.getUser());
                Intent intent = new Intent(v.getContext(), UserActivity.class);
                intent.putExtras(bundle);
                // The activity is started from the stored context, while the Intent is built with
                // the view's context.
                context.startActivity(intent);
            }
        }
    }

    /**
     * Click listener for promoted items, set on their card, text, picture and name.
     */
    static class openChannel implements View.OnClickListener {
        private GaltavoResponse galtavoResponse;
        private Context context;

        public openChannel(Context context, GaltavoResponse galtavoResponse) {
            this.galtavoResponse = galtavoResponse;
            this.context = context;
        }

        /**
         * The stored context must be a MainActivity, or the cast throws ClassCastException. The
         * item goes to refreshTrendingWithPromotedGaltavo with true, and then an analytics event
         * is logged.
         */
        @Override
        public void onClick(View v) {
            ((MainActivity) context).refreshTrendingWithPromotedGaltavo(galtavoResponse, true);
            App.sendEventToFlurry(context.getString(R.string.main_events),
                    context.getString(R.string.home_list_promoted_galtavo),
                    context.getString(R.string.home_list_promoted_galtavo));
        }
    }

    /**
     * Holds the child views of one row, found once in getLayout and kept in the row's tag.
     * boundResponse is the item the row shows now, and the like callbacks compare against it by
     * reference.
     */
    static class ViewHolderItem {
        public TextView userNameTextView;
        public RelativeLayout mainCardView;
        public ImageView profileImageView;
        public ParserStyledTextView galtavoTextView;
        public ImageView approvedImageView;
        public TextView commentCountTextView;
        public TextView likeCountTextView;
        public TextView timeTextView;
        public ImageView timeImageView;
        public ImageView likeImageView;
        public ImageView promotionImageView;
        public ImageView commentImageView;
        CardView galtavoCardView;
        GaltavoResponse boundResponse;

        ViewHolderItem() {
        }
    }
}
