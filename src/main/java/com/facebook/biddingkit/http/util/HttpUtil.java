package com.facebook.biddingkit.http.util;

import com.facebook.JA.ZsVpn.TaskRunner;
import com.facebook.biddingkit.http.client.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTP calls of the bidding kit.
 */
public class HttpUtil {

    /**
     * Sends body to url, as a POST when post is set, else as a GET, and waits at most timeoutMs
     * to connect and as long to read. Null when the server cannot be reached or does not answer
     * in time; an error status comes back with the error body.
     */
    public static HttpResponse send(String url, int timeoutMs, String body, String contentType, boolean post) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new HttpResponse(code, read(in), url);
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Calls url with a GET on a worker thread and ignores the answer.
     */
    public static void sendAsync(final String url, final int timeoutMs) {
        TaskRunner.executor.execute(new Runnable() {
            @Override
            public void run() {
                send(url, timeoutMs, null, null, false);
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
