// Small replacement of Volley written for this project (Volley is not served by the registries here).
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends requests over HttpURLConnection on one worker thread and answers on the main thread. */
public class RequestQueue {

    /**
     * One daemon worker sends every request in order, unlike Volley, whose queue adds a cache
     * thread and a pool of four network threads.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "volley");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Work starts on add with no start() call and no response cache, whereas Volley's RequestQueue
     * dispatches nothing until start() is called.
     */
    public <T> Request<T> add(final Request<T> request) {
        executor.execute(() -> perform(request));
        return request;
    }

    private <T> void perform(final Request<T> request) {
        T result = null;
        VolleyError error = null;
        try {
            result = request.parseResponse(fetch(request));
        } catch (VolleyError e) {
            error = e;
        }
        final T response = result;
        final VolleyError failure = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (request.isCanceled()) {
                return;
            }
            if (failure != null) {
                request.deliverError(failure);
            } else {
                request.deliverResponse(response);
            }
        });
    }

    /** The body of a 2xx answer, retrying failed connections as the request's retry policy says. */
    private static byte[] fetch(Request<?> request) throws VolleyError {
        DefaultRetryPolicy policy = request.getRetryPolicy();
        int timeoutMs = policy.timeoutMs;
        for (int attempt = 0; ; attempt++) {
            try {
                return fetchOnce(request, timeoutMs);
            } catch (IOException e) {
                // Any IOException is retried here. Volley's network layer retries only timeouts
                // and auth failures.
                if (attempt >= policy.maxRetries) {
                    throw new VolleyError(e);
                }
                timeoutMs += (int) (timeoutMs * policy.backoffMultiplier);
            }
        }
    }

    private static byte[] fetchOnce(Request<?> request, int timeoutMs) throws IOException, VolleyError {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.getMethod() == Request.Method.POST) {
                connection.setRequestMethod("POST");
                byte[] body = request.getBody();
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new VolleyError("HTTP " + status + " from " + request.getUrl());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    data.write(buffer, 0, n);
                }
                return data.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }
}
