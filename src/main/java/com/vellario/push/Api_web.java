/*
 * A static helper around one shared asynchronous HTTP client. Every relative path is prefixed with
 * the push server's base address. The static client exists before any instance is made.
 * Constructing Api_web replaces it with a new client that has the 20-second timeout, so requests
 * sent before that use the library's default timeout.
 */
package com.vellario.push;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class Api_web {
	/**
	 * 20 * 1000 milliseconds, which is 20 seconds.
	 */
	final int DEFAULT_TIMEOUT = 20 * 1000;
	private static AsyncHttpClient client = new AsyncHttpClient();

	public Api_web() {
		client = new AsyncHttpClient();
		client.setTimeout(DEFAULT_TIMEOUT);
	}

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	public static void post(String url, RequestParams params,
			JsonHttpResponseHandler responseHandler) {
		// Any exception raised while the request is being issued is caught and discarded here, so
		// the caller is not told about it.
		try {
			client.post(getAbsoluteUrl(url), params, responseHandler);
		} catch (Exception e) {
		}
	}

	public static void cancel(Context context) {
		client.cancelRequests(context, true);
	}

	/**
	 * Concatenates without checking, so a relative path such as "registerGCM.php" is appended
	 * directly after the trailing slash.
	 */
	private static String getAbsoluteUrl(String relativeUrl) {
		return "http://pushserver.example/Androidapp/push/" + relativeUrl;
	}

}
