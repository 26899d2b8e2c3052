/*
 * Uploads a file and a text value as one multipart POST and parses the reply as a JSON object. The
 * constructor builds the multipart entity once. getBody writes that entity out, and
 * getBodyContentType takes the type and boundary from the same entity, so the two agree.
 * getHeaders reads the stored email and token on each call.
 */
package com.galtavo.app.serverHelper;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.galtavo.app.util.SharedPreferencesHelper;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoMultipartRequest extends Request<JSONObject> {
    private MultipartEntity entity = new MultipartEntity();
    private static final String FILE_PART_NAME = "picture";
    private static final String STRING_PART_NAME = "text";
    private final Response.Listener<JSONObject> mListener;
    private final File mFilePart;
    private final String mStringPart;
    SharedPreferencesHelper sharedPreferencesHelper;

    public PhotoMultipartRequest(SharedPreferencesHelper sharedPreferencesHelper,String url, Response.ErrorListener errorListener, Response.Listener<JSONObject> listener, File file, String mStringPart)
    {
        // File and text are stored before buildMultipartEntity runs, since it reads both; the
        // helper is needed only later, by getHeaders.
        super(Method.POST, url, errorListener);

        mListener = listener;
        mFilePart = file;
        this.mStringPart = mStringPart;
        buildMultipartEntity();
        this.sharedPreferencesHelper=sharedPreferencesHelper;
    }

    private void buildMultipartEntity()
    {
        // The file part is named "picture" and the text part "text"; these are the form field
        // names written into the body.
        entity.addPart(FILE_PART_NAME, new FileBody(mFilePart));
        try
        {
            entity.addPart(STRING_PART_NAME, new StringBody(mStringPart));
        }
        catch (UnsupportedEncodingException e) {}
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }

    @Override
    public byte[] getBody() {
        // The whole entity, file contents included, is written into memory on each call.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try
        {
            entity.writeTo(bos);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Could not write multipart body", e);
        }
        return bos.toByteArray();
    }


    @Override
    public String getBodyContentType() {
        return entity.getContentType().getValue();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Builds a fresh map on each call, so email and token are read when headers are requested,
        // not when the request was built.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        headers.put("media_type", "multipart/form-data");
        headers.put("X-BT-EMAIL", sharedPreferencesHelper.getEmail());
        headers.put("X-BT-TOKEN", sharedPreferencesHelper.getToken());

        return headers;

    }
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String responseData = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // A decoding or JSON failure becomes a ParseError, which Volley passes to the error
            // listener instead of mListener.
            return Response.success(
                    new JSONObject(responseData),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
