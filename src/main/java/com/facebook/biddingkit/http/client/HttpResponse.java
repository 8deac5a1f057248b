package com.facebook.biddingkit.http.client;

/**
 * A server's answer: status code, body and the URL asked.
 */
public class HttpResponse {

    private final int statusCode;
    private final String body;
    private final String url;

    public HttpResponse(int statusCode, String body, String url) {
        this.statusCode = statusCode;
        this.body = body;
        this.url = url;
    }

    // status code
    public int getStatusCode() {
        return statusCode;
    }

    // body, empty when the server sent none
    public String getBody() {
        return body;
    }

    // URL asked
    public String getUrl() {
        return url;
    }
}
