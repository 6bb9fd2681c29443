/*
 * Sends a long URL as JSON in a POST to a shortening web service and returns the "id" field of the
 * JSON reply as the short URL. The one-argument shortUrl does the network call on the calling
 * thread. The two callback overloads pass the URL and a LoadingCallback to loader tasks, start
 * them with execute() and return at once.
 */
package com.talmelia.urlshortener;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.talmelia.urlshortener.async.AsyncLoader;
import com.talmelia.urlshortener.async.AsyncLoader2;
import com.talmelia.urlshortener.model.RequestModel;
import com.talmelia.urlshortener.model.ResponseModel;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class URLShortener {

    public interface LoadingCallback {
        /**
         * The short URL may be null, so implementations must handle that case.
         */
        void finishedLoading(@Nullable String shortUrl);
        void startedLoading();
    }

    /**
     * Builds a new OkHttpClient and Gson on every call and blocks until the reply has been read.
     * It returns null when the status is not 2xx or when an IOException occurs.
     */
    public static String shortUrl(String url) {
        OkHttpClient client = new OkHttpClient();
        Gson gson = new Gson();

        String json = gson.toJson(new RequestModel(url));

        Request request = new Request.Builder()
                .url("https://www.googleapis.com/urlshortener/v1/url?key=YOUR_API_KEY")
                .post(RequestBody.create(Utils.MEDIA_TYPE, json))
                .build();

        try {
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                // The response is closed before returning on a failed status so its connection is
                // released. On success, body().string() consumes and closes the body.
                response.close();
                return null;
            }

            ResponseModel data = gson.fromJson(response.body().string(), ResponseModel.class);
            return data.getId();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    public static void shortUrl(String url, LoadingCallback loadingCallback) {
        new AsyncLoader(url, loadingCallback).execute();
    }

    public static void longUrl(String url, LoadingCallback loadingCallback) {
        new AsyncLoader2(url, loadingCallback).execute();
    }

}
