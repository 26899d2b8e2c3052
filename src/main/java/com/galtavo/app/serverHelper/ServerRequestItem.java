/*
 * Describes one server call: its URL, form and header maps, and the one status code that counts as
 * success. It also says how the reply is parsed and which callbacks follow. Subclasses supply the
 * parsing and the callbacks, and Fetcher reads the getters and writes the result status.
 */
package com.galtavo.app.serverHelper;

import java.io.Reader;
import java.util.List;
import java.util.Map;

public abstract class ServerRequestItem {

    private String url;
    private Map<String, String> formParameters;
    private Map<String, String> headerParameters;
    private int acceptableStatusCode;
    /**
     * Stays 0 until a fetch finishes; it then holds the HTTP status, or -1 after an exception.
     */
    private int resultStatusCode;

    protected ServerRequestItem(String url, Map<String, String> formParameters, Map<String, String> headerParameters, int acceptableStatusCode){
        this.url = url;
        this.formParameters = formParameters;
        this.headerParameters = headerParameters;
        this.acceptableStatusCode = acceptableStatusCode;
    }

    public int getAcceptableStatusCode(){
        return this.acceptableStatusCode;
    }

    /**
     * Called on the background thread; returning null makes the fetch count as failed.
     */
    public abstract List<Object> jsonToClass(Reader jsonString);

    // the following one is scheduled to run by the ui thread
    public abstract void afterRequestSuccessful(List<Object> list);

    /**
     * Called on the UI thread when the status mismatched, parsing failed or returned null, or the
     * request threw.
     */
    public abstract void afterRequestFailed();

    public Map<String, String> getFormParameters() {
        return formParameters;
    }

    public Map<String, String> getHeaderParameters() {
        return headerParameters;
    }

    public String getUrl() {
        return url;
    }

    public int getResultStatusCode() {
        return resultStatusCode;
    }

    public void setResultStatusCode(int resultStatusCode) {
        this.resultStatusCode = resultStatusCode;
    }
}
