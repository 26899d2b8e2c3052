package com.galtavo.app.activities;

import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.galtavo.app.data.TotalStatResponse;
import com.galtavo.app.util.App;
import com.galtavo.app.util.Converter;

import java.lang.ref.WeakReference;

/**
 * Fills the three counters from the total-stat response. The response is parsed from its string
 * form.
 */
class GetMetaOnResponse implements Response.Listener {

    WeakReference<TextView> followerBoxTextViewWeakReference;
    WeakReference<TextView> followingBoxTextViewWeakReference;
    WeakReference<TextView> galtavoBoxTextViewWeakReference;

    public GetMetaOnResponse(TextView textView1, TextView textView2, TextView textView3) {
        this.followerBoxTextViewWeakReference = new WeakReference<>(textView1);
        this.followingBoxTextViewWeakReference = new WeakReference<>(textView2);
        this.galtavoBoxTextViewWeakReference = new WeakReference<>(textView3);

    }

    @Override
    public void onResponse(Object response) {
        TextView textView1 = followerBoxTextViewWeakReference.get();
        TextView textView2 = followingBoxTextViewWeakReference.get();
        TextView textView3 = galtavoBoxTextViewWeakReference.get();

        // Nothing is shown unless all three views are still alive.
        if (textView1 != null && textView2 != null && textView3 != null) {
            TotalStatResponse totalStatResponse = new Gson().fromJson(response.toString(), TotalStatResponse.class);

            // In getMeta order: followers, followings, then the user's posts.
            textView1.setText(Converter.toPersian(App.getContext(), totalStatResponse.getTotalFollowers()));
            textView2.setText(Converter.toPersian(App.getContext(), totalStatResponse.getTotalFollowings()));
            textView3.setText(Converter.toPersian(App.getContext(), totalStatResponse.getTotalJomlaks()));
        }

    }
}
