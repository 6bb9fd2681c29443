/*
 * Resolves a short URL to its long form. It keeps AsyncLoader's callback steps and replaces only
 * the background call, with a GET whose JSON reply Gson reads into ResponseModel.
 */
package com.talmelia.urlshortener.async;

import com.google.gson.Gson;
import com.talmelia.urlshortener.URLShortener;
import com.talmelia.urlshortener.model.ResponseModel;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Expands a short URL through the same service that AsyncLoader shortens with. */
public class AsyncLoader2 extends AsyncLoader {

    public AsyncLoader2(String url, URLShortener.LoadingCallback loadingCallback) {
        super(url, loadingCallback);
    }

    @Override
    protected String doInBackground(Void... voids) {
        // addQueryParameter encodes the short URL, so characters such as ? or & in it stay inside
        // the one parameter.
        HttpUrl expandUrl = HttpUrl.parse("https://www.googleapis.com/urlshortener/v1/url?key=YOUR_API_KEY")
                .newBuilder().addQueryParameter("shortUrl", url).build();
        Request request = new Request.Builder().url(expandUrl).build();
        try {
            Response response = new OkHttpClient().newCall(request).execute();
            // A non-2xx reply gives null to finishedLoading, as a network IOException does.
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }

            return new Gson().fromJson(response.body().string(), ResponseModel.class).getLongUrl();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
