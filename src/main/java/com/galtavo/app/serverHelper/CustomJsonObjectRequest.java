/*
 * Sends a Volley request whose reply is parsed as a JSON object, while the body it sends is
 * form-encoded from a string map instead of JSON. Optional auth headers from the stored email and
 * token are set at construction, and getHeaders adds fixed headers to that map. getBody turns the
 * parameter map into bytes through encodeParameters. parseNetworkResponse saves the status code
 * before the base class parses the JSON.
 */
package com.galtavo.app.serverHelper;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galtavo.app.util.SharedPreferencesHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CustomJsonObjectRequest extends JsonObjectRequest {
    Map<String, String> formParameters;
    HashMap<String, String> headerParameters = new HashMap<>();
    /**
     * Holds 200 until parseNetworkResponse sees a non-null response, then holds that response's
     * code.
     */
    public int networkResponseStatusCode=200;//default


    private static final String TAG=CustomJsonObjectRequest.class.getSimpleName();
    public CustomJsonObjectRequest(int method, String url, Map<String, String> params, boolean addAuthHeaders, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The "" JSON body handed to the base class is replaced by the form body that getBody
        // returns.
        super(method, url, "", listener, errorListener);
        if (addAuthHeaders)
        {
            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
            headerParameters.put("X-BT-EMAIL", sharedPreferencesHelper.getEmail());
            headerParameters.put("X-BT-TOKEN", sharedPreferencesHelper.getToken());
        }
        formParameters = params;
        // Volley neither stores this request's reply in its cache nor answers it from there.
        setShouldCache(false);


    }


    /**
     * Converts <code>params</code> into an application/x-www-form-urlencoded encoded string.
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try
        {
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            // For {a=1, b="x y"} this yields "a=1&b=x+y&"; the trailing '&' is kept and pair order
            // follows the map.
            return encodedParams.toString().getBytes(paramsEncoding);
        }
        catch (UnsupportedEncodingException uee)
        {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    @Override
    public byte[] getBody() {
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            return encodeParameters(params, getParamsEncoding());
        }
        return null;
    }

    @Override
    public String getBodyContentType() {
        // Names UTF-8 literally, so it matches the bytes from getBody only while getParamsEncoding
        // returns UTF-8.
        return "application/x-www-form-urlencoded;charset=" + "UTF-8";
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the field itself, so the auth headers set in the constructor are sent together
        // with these two.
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
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
    {
        if (response!=null)
            networkResponseStatusCode=response.statusCode;
        return super.parseNetworkResponse(response);
    }
}
