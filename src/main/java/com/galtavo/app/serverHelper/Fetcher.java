/*
 * Sends one HTTP POST described by the owning ServiceHelper's request and turns the reply into a
 * list of objects on a background thread. The request supplies the URL, headers, form fields and
 * the single status code it accepts. It also supplies the JSON parsing and the success and failure
 * callbacks. The work happens in doInBackground, which records the status code on the request, and
 * onPostExecute then picks a callback on the UI thread. A null result always means failure.
 */
package com.galtavo.app.serverHelper;

import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

class Fetcher extends AsyncTask<Void, Void, List<Object>> {
    /**
     * The request is read both on the background thread (doInBackground) and on the UI thread
     * (onPostExecute), so it should not be swapped while a fetch runs.
     */
    final ServiceHelper serviceHelper;
    static final String TAG = "ServiceHelper";

    Fetcher(ServiceHelper serviceHelper) {
        this.serviceHelper = serviceHelper;
    }

    @Override
    protected List<Object> doInBackground(Void... params) {
        StatusLine statusLine;
        // Stays null on every failure path, which is how onPostExecute tells failure from success.
        List<Object> results = null;
        HttpResponse response;
        try {
            String url = serviceHelper.request.getUrl();
            HttpClient client = new DefaultHttpClient();
            final HttpPost post = new HttpPost(url);
            // set header parameters
            for (Map.Entry<String, String> entry : serviceHelper.request.getHeaderParameters().entrySet())
                post.setHeader(entry.getKey(), entry.getValue());

            //add forms parameters
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (Map.Entry<String, String> entry : serviceHelper.request.getFormParameters().entrySet())
                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            // Form pairs are URL-encoded as UTF-8; an empty map still sets an empty form body.
            post.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));

            response = client.execute(post);

            statusLine = response.getStatusLine();
            final int statusCode = statusLine.getStatusCode();
            // Only an exact match counts: with an acceptable code of 200, a 201 or 204 reply is
            // treated as failure and its body is never read.
            if (statusCode != serviceHelper.request.getAcceptableStatusCode()) {
                Log.e(TAG, "2: " + statusLine.getStatusCode());
                Log.e(TAG, "URL: " + serviceHelper.request.getUrl());
                failedLoading();
            } else {
                final HttpEntity entity = response.getEntity();
                final InputStream content = entity.getContent();
                try {
                    final Reader reader = new InputStreamReader(content);
                    // A null return from jsonToClass also leads to afterRequestFailed.
                    results = serviceHelper.request.jsonToClass(reader);
                    handleList();
                } catch (Exception e) {
                    Log.e(TAG, "1: " + statusLine.getStatusCode() + e);
                    Log.e(TAG, "URL: " + serviceHelper.request.getUrl());
                    failedLoading();
                } finally {
                    // A failure to close is only logged and does not discard results already
                    // parsed.
                    try {
                        content.close();
                    } catch (Exception e) {
                        Log.e(TAG, "close: " + e);
                    }
                }
            }
            // Stores the real HTTP status even when parsing failed, so a caller can tell a bad
            // body from a transport error.
            serviceHelper.request.setResultStatusCode(statusLine.getStatusCode());
        } catch (Exception e) {
            Log.e(TAG, "3: " + e);
            Log.e(TAG, "URL: " + serviceHelper.request.getUrl());
            failedLoading();
            // -1 replaces any status when an exception reaches this outer handler, such as a
            // connection failure.
            serviceHelper.request.setResultStatusCode(-1);
        }
        return results;
    }

    /**
     * Runs on the UI thread after doInBackground; AsyncTask skips it when the task was cancelled.
     */
    protected void onPostExecute(List<Object> result) {
        if (result == null) {
            serviceHelper.request.afterRequestFailed();
        } else {
            serviceHelper.request.afterRequestSuccessful(result);
        }
    }

    private void handleList() {
        Log.d(TAG, "succeeded");
    }

    private void failedLoading() {
        Log.e(TAG, "failed");
    }
}
