/*
 * Binds one row of a notifications ListView from a NotificationResponse: getLayout inflates or
 * recycles the row, setLayoutContents picks picture, badge and message text by notification type,
 * and setLayoutListeners attaches click targets by the same type. Like, Comment and Follow carry
 * an initiating user whose picture opens that user's profile. GaltavoRejected, GaltavoRemoved and
 * GaltavoApproved are status notices without a picture. Rows are reused, so each bind resets
 * picture visibility and the row's click listener for these six types.
 */
package com.galtavo.app.listviewItems;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.activities.GaltavoActivity;
import com.galtavo.app.activities.UserActivity;
import com.galtavo.app.data.GaltavoResponse;
import com.galtavo.app.data.NotificationResponse;
import com.galtavo.app.data.UserResponse;
import com.galtavo.app.util.App;
import com.galtavo.app.util.Converter;
import com.galtavo.app.util.DateModifier;
import com.squareup.picasso.Picasso;

public class NotificationListViewItem {
    /**
     * A null itemView is inflated and its child views cached in the tag, while a recycled one
     * reuses that cache; both paths then bind contents and listeners again.
     */
    public static View getLayout(Activity activity, NotificationResponse notificationResponse, View itemView, ViewGroup parent) {

        ViewHolderItem viewHolder;
        if (itemView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();

            itemView = inflater.inflate(R.layout.list_view_item_notification, parent, false);
            viewHolder = new ViewHolderItem();
            viewHolder.mainLayout = (RelativeLayout) itemView.findViewById(R.id.mainLayout);
            viewHolder.messageTextView = (TextView) itemView.findViewById(R.id.messageTextView);
            viewHolder.timeTextView = (TextView) itemView.findViewById(R.id.dateTimeTextView);
            viewHolder.notificationLayoutImageView = (ImageView) itemView.findViewById(R.id.logoImageView);
            viewHolder.approvedImageView = (ImageView) itemView.findViewById(R.id.approvedImageView);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) itemView.getTag();
        }


        //Part -1 : Enter My Layout contents
        setLayoutContents(viewHolder, notificationResponse);

        //Part -2 : Enter My Layout listeners
        setLayoutListeners(activity, viewHolder, notificationResponse);

        return itemView;
    }

    private static void setLayoutContents(final ViewHolderItem viewHolder, final NotificationResponse notificationResponse) {

        // getType() must not be null, since a switch on a null String throws NullPointerException,
        // and the three user types need a non-null initiator. A type that matches no case leaves
        // the picture and badge as the recycled row had them.
        switch (notificationResponse.getType()) {
            case "Like":
            case "Comment":
            case "Follow":
                viewHolder.notificationLayoutImageView.setVisibility(View.VISIBLE);
                Picasso.with(App.getContext())
                        .load(notificationResponse.getInitiatorUser().getProfilePicture())
                        .placeholder(R.drawable.profileimage)
                        .into(viewHolder.notificationLayoutImageView);
                // A null getApproved() counts as not approved.
                if (notificationResponse.getInitiatorUser().getApproved() != null && notificationResponse.getInitiatorUser().getApproved()) {
                    viewHolder.approvedImageView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.approvedImageView.setVisibility(View.GONE);
                }
                break;
            case "GaltavoRejected":
            case "GaltavoRemoved":
            case "GaltavoApproved":
                // Galtavo status notifications show no initiator picture or approved badge.
                viewHolder.notificationLayoutImageView.setVisibility(View.GONE);
                viewHolder.approvedImageView.setVisibility(View.GONE);
                break;
        }
        // The initiator may be null here, as for the Galtavo status types. The name then stays
        // empty.
        String username = "";
        if (notificationResponse.getInitiatorUser() != null)
            username = notificationResponse.getInitiatorUser().getDisplayName();
        // A type that matches none of the cases leaves msg empty, so the row shows no text.
        String msg = "";
        switch (notificationResponse.getType()) {
            case "Like":
                msg = "\u202b" + username + " " + App.getContext().getResources().getString(R.string.message_liked_your_galtavo);
                break;
            case "Comment":
                msg = "\u202b" + username + " " + App.getContext().getResources().getString(R.string.message_commented_on_your_galtavo);
                break;
            case "Follow":
                // Follow puts the name between two resource strings, so the line starts with a
                // resource string and gets no embedding mark.
                msg = App.getContext().getResources().getString(R.string.message_new_follower) + " " + username + " "
                        + App.getContext().getResources().getString(R.string.message_is_now_following_you);
                break;
            case "GaltavoRejected":
                msg = App.getContext().getResources().getString(R.string.message_your_galtavo_not_published);
                break;
            case "GaltavoRemoved":
                msg = App.getContext().getResources().getString(R.string.message_your_galtavo_removed);
                break;
            case "GaltavoApproved":
                msg = App.getContext().getResources().getString(R.string.message_your_galtavo_published);
                break;
        }
        viewHolder.messageTextView.setText(msg);
        // The date is first formatted by DateModifier.getStyledTime, then passed through
        // Converter.toPersian before it is shown.
        viewHolder.timeTextView.setText(Converter.toPersian(App.getContext(), DateModifier.getStyledTime(App.getContext(), notificationResponse.getDate())));

    }

    private static void setLayoutListeners(Context context, ViewHolderItem viewHolder, NotificationResponse notificationResponse) {
        // Picture visibility is set again here together with its listener. Status types hide the
        // picture instead of clearing the listener, and a GONE view receives no clicks.
        switch (notificationResponse.getType()) {
            case "Like":
            case "Comment":
            case "Follow":
                viewHolder.notificationLayoutImageView.setVisibility(View.VISIBLE);
                viewHolder.notificationLayoutImageView.setOnClickListener(new OpenProfile(context, notificationResponse));
                break;
            case "GaltavoRejected":
            case "GaltavoRemoved":
            case "GaltavoApproved":
                viewHolder.notificationLayoutImageView.setVisibility(View.GONE);
                break;
        }
        // Each of the six types sets the row listener, so a recycled row does not keep the
        // previous notification's target. For example, a row reused from a Like for GaltavoRemoved
        // gets null and no longer opens that galtavo.
        switch (notificationResponse.getType()) {
            case "Like":
            case "Comment":
            case "GaltavoRejected":
            case "GaltavoApproved":
                viewHolder.mainLayout.setOnClickListener(new OpenGaltavo(notificationResponse));
                break;
            case "Follow":
                viewHolder.mainLayout.setOnClickListener(new OpenProfile(context, notificationResponse));
                break;
            case "GaltavoRemoved":
                viewHolder.mainLayout.setOnClickListener(null);
                break;
        }
    }

    /**
     * Reads the galtavo when the listener is built and starts GaltavoActivity from the clicked
     * view's context.
     */
    static class OpenGaltavo implements View.OnClickListener {
        private GaltavoResponse galtavoResponse;

        public OpenGaltavo(NotificationResponse notificationResponse) {
            this.galtavoResponse = notificationResponse.getGaltavo();
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("GALTAVO_RESPONSE", galtavoResponse);
            Intent intent = new Intent(v.getContext(), GaltavoActivity.class);
            intent.putExtras(bundle);
            v.getContext().startActivity(intent);
        }
    }

    /**
     * Captures the initiator at bind time; for Follow it serves both the picture and the whole
     * row. The intent is built with the clicked view's context but started through the context
     * passed to getLayout.
     */
    static class OpenProfile implements View.OnClickListener {
        private UserResponse userResponse;
        private Context context;


        public OpenProfile(Context context, NotificationResponse notificationResponse) {
            this.userResponse = notificationResponse.getInitiatorUser();
            this.context = context;

        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("USER_KEY", userResponse);
            Intent intent = new Intent(v.getContext(), UserActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Cached child views of one notification row, kept in the row's tag.
     */
    static class ViewHolderItem {
        public TextView messageTextView;
        public TextView timeTextView;
        public ImageView notificationLayoutImageView;
        public RelativeLayout mainLayout;
        public ImageView approvedImageView;
    }
}
