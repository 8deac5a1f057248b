package com.facebook.biddingkit.http.client;

/**
 * A server's answer: status code, body and the URL asked.
 */
public class WSEW {

    private final int statusCode;
    private final String body;
    private final String url;

    public WSEW(int statusCode, String body, String url) {
        this.statusCode = statusCode;
        this.body = body;
        this.url = url;
    }

    // status code
    public int WG() {
        return statusCode;
    }

    // body, empty when the server sent none
    public String qtvWw() {
        return body;
    }

    // URL asked
    public String hus() {
        return url;
    }
}
