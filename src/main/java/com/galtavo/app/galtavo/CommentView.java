/*
 * Builds one comment row and wires a long-press menu to the server. The row shows the author name,
 * the text, a relative time from DateModifier and the author's avatar; the menu always offers
 * flagging and offers deletion only to the signed-in author. Both actions share one
 * ServiceCallBack, which on success picks its toast from the tapped item and, for a delete, takes
 * the comment out of the given adapter; on failure it shows the error for the returned code.
 */
package com.galtavo.app.galtavo;

import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtavo.app.R;
import com.galtavo.app.data.Comment;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.service.ServiceCallBack;
import com.galtavo.app.settings.Settings;
import com.galtavo.app.util.DateModifier;

/**
 * A comment row of the comments page: author, text and time; a long press offers reporting the
 * comment and, for its author, deleting it, which takes the row out of the adapter.
 */
public class CommentView {

    public static View getLayout(LayoutInflater inflater, View convertView, final Comment comment,
                                 final GaltavoCommentsEndlessAdapter adapter) {
        // A fresh row is inflated on every call.
        View layout = inflater.inflate(R.layout.listview_comment_item, (ViewGroup) null);
        ((TextView) layout.findViewById(R.id.listview_commentItem_username)).setText(comment.getAuthor().getDisplayName());
        ((TextView) layout.findViewById(R.id.listview_commentItem_commentText)).setText(comment.getMessage());
        ((TextView) layout.findViewById(R.id.listview_commentItem_time))
                .setText(new DateModifier(inflater.getContext()).getStringTime(comment.getDate()));
        comment.getAuthor().showAvatar((ImageView) layout.findViewById(R.id.listview_commentItem_profileImage));
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                final MainUser user = MainUser.getInstance(v.getContext());
                PopupMenu popup = new PopupMenu(v.getContext(), v);
                popup.getMenu().add(0, R.id.report, 0, R.string.flag);
                // Relies on MainUser.equals to match the author; when it does not match, only the
                // flag item is added.
                if (user.equals(comment.getAuthor()))
                    popup.getMenu().add(0, R.id.deletejomlak, 1, R.string.deletefromserver);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem item) {
                        ServiceCallBack callBack = new ServiceCallBack() {
                            @Override
                            public void success() {
                                // Decided from the item captured by this listener, so one callback
                                // serves both actions: deleting gives the delete toast and the
                                // removal, flagging gives the reported toast.
                                boolean delete = item.getItemId() == R.id.deletejomlak;
                                user.styledToast(v.getContext().getString(delete ? R.string.deletefromserver_successful
                                        : R.string.reported), v.getContext(), 20, R.color.toast_background_blue);
                                if (delete)
                                    adapter.removeItem(comment);
                            }

                            @Override
                            public void failed(int code, String message) {
                                Settings.getInstance().showErrorMessage(code);
                            }
                        };
                        if (item.getItemId() == R.id.deletejomlak)
                            comment.deleteFromServer(v.getContext(), callBack);
                        else
                            comment.flag(v.getContext(), callBack);
                        // True marks the click handled; the request runs on its own and reports
                        // back through callBack.
                        return true;
                    }
                });
                popup.show();
                // Consumes the long press so no click fires after it.
                return true;
            }
        });
        return layout;
    }
}
