/*
 * Holds the shared OkHttp media type for UTF-8 JSON request bodies.
 */
package com.talmelia.urlshortener;

import okhttp3.MediaType;

public class Utils {
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
}
