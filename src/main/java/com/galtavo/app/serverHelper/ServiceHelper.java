/*
 * Starts and cancels background fetches for one ServerRequestItem. The request must be set before
 * execute.
 */
package com.galtavo.app.serverHelper;

public class ServiceHelper {

    private Fetcher fetcher;
    ServerRequestItem request;

    public ServiceHelper() {
    }

    public ServiceHelper(ServerRequestItem request) {
        this.request = request;
    }

    public void cancel(boolean mayInterruptIfRunning) {
        if (fetcher != null) fetcher.cancel(mayInterruptIfRunning);
    }

    /**
     * Each call creates a new Fetcher because an AsyncTask can run only once. cancel then reaches
     * only the latest one.
     */
    public void execute() {
        fetcher = new Fetcher(this);
        fetcher.execute();
    }

    public void setRequest(ServerRequestItem request) {
        this.request = request;
    }
}
