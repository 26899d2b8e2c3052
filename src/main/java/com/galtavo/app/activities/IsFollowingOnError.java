package com.galtavo.app.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * If the check fails, both follow buttons stay hidden as isFollowing left them.
 */
class IsFollowingOnError implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
