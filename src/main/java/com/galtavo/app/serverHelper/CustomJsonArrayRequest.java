/*
 * Sends a Volley request whose reply is parsed as a JSON array but whose body is form-encoded, not
 * JSON. The constructor may copy the stored email and token into auth headers and keeps the
 * parameter map. getHeaders adds fixed headers to that same map, and getBody encodes the parameter
 * map. parseNetworkResponse records the reply's status code before the base class parses the JSON.
 */
package com.galtavo.app.serverHelper;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.galtavo.app.util.SharedPreferencesHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class CustomJsonArrayRequest extends JsonArrayRequest {
    Map<String, String> formParameters;
    HashMap<String, String> headerParameters = new HashMap<>();
    /**
     * Stays 200 until a non-null response reaches parseNetworkResponse, so it tells nothing before
     * then.
     */
    public int networkResponseStatusCode=200;//default


    public CustomJsonArrayRequest(int method, String url, Map<String, String> params, boolean addAuthHeaders, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // The empty JSON body passed up is never sent, because the overridden getBody sends the
        // form parameters instead.
        super(method, url, "", listener, errorListener);
        if (addAuthHeaders)
        {
            // Email and token are read once here, so this request keeps those values even if they
            // change before it is sent.
            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
            headerParameters.put("X-BT-EMAIL", sharedPreferencesHelper.getEmail());
            headerParameters.put("X-BT-TOKEN", sharedPreferencesHelper.getToken());
        }
        formParameters = params;
        setShouldCache(false);

    }

    /**
     * Converts <code>params</code> into an application/x-www-form-urlencoded encoded string.
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            // Every pair is followed by '&', so {a=1, b="x y"} becomes "a=1&b=x+y&", with pairs in
            // the map's iteration order.
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    @Override
    public byte[] getBody() {
        Map<String, String> params = getParams();
        // A null or empty map sends no body at all.
        if (params != null && params.size() > 0) {
            return encodeParameters(params, getParamsEncoding());
        }
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded;charset=" + "UTF-8";
    }

    @Override
    public Map<String, String> getHeaders() {
        // Added to the same map on each call, so repeated calls overwrite these two keys while the
        // auth headers from the constructor remain.
        headerParameters.put("User-Agent", "Android-Agent");
        headerParameters.put("Accept", "application/json");
        return headerParameters;
    }

    @Override
    protected Map<String, String> getParams() {
        return formParameters;
    }

    /**
     * The bare URL, under which the app reads and writes its cached replies (Volley's own key adds
     * the method).
     */
    @Override
    public String getCacheKey() {
        return getUrl();
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        // remember the status code so callers can inspect it
        if (response!=null)
        networkResponseStatusCode=response.statusCode;
        return super.parseNetworkResponse(response);
    }

}
