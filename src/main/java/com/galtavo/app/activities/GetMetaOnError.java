package com.galtavo.app.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Counter failures are ignored, so the counters keep their current text.
 */
class GetMetaOnError implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
