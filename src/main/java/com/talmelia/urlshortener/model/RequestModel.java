/*
 * Holds the single long URL that a shortening request carries.
 */
package com.talmelia.urlshortener.model;

public class RequestModel {
    private String longUrl;

    public RequestModel(String longUrl) {
        this.longUrl = longUrl;
    }
}
