/*
 * Gson fills id and longUrl by field name from the shortener's JSON reply.
 */
package com.talmelia.urlshortener.model;

public class ResponseModel {
    private String id;
    private String longUrl;

    public String getId() {
        return id;
    }

    public String getLongUrl() {
        return longUrl;
    }
}
