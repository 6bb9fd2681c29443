/*
 * Shortens one URL off the UI thread: the callback's startedLoading runs before the work,
 * URLShortener.shortUrl runs in the background, and finishedLoading gets its result back on the UI
 * thread.
 */
package com.talmelia.urlshortener.async;

import android.os.AsyncTask;

import com.talmelia.urlshortener.URLShortener;

public class AsyncLoader extends AsyncTask<Void, Void, String> {

    /**
     * Protected so AsyncLoader2 can send it elsewhere.
     */
    protected final String url;
    private final URLShortener.LoadingCallback loadingCallback;

    public AsyncLoader(String url, URLShortener.LoadingCallback loadingCallback) {
        this.url = url;
        this.loadingCallback = loadingCallback;
    }

    @Override
    protected void onPreExecute() {
        loadingCallback.startedLoading();
    }

    @Override
    protected String doInBackground(Void... voids) {
        return URLShortener.shortUrl(url);
    }

    @Override
    protected void onPostExecute(String shortUrl) {
        loadingCallback.finishedLoading(shortUrl);
    }
}
