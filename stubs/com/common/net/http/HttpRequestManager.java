// Stand-in for the HTTP helper library's HttpRequestManager (no registry serves it), written on
// HttpURLConnection.
package com.common.net.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends HTTP GET requests off the main thread and answers on the main thread.
 */
public class HttpRequestManager {
    private static final HttpRequestManager instance = new HttpRequestManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpRequestManager getInstance() {
        return instance;
    }

    /**
     * GETs url with the given request headers (may be null). The callback gets onStart, then
     * onSuccess for a 2xx answer or onFailure for any other answer or an error. requestId is not
     * used.
     */
    public void request(final String url, final Map<String, String> headers, final Callback callback, int requestId) {
        mainHandler.post(callback::onStart);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                final int code = connection.getResponseCode();
                final boolean ok = code >= 200 && code < 300;
                final String body = read(ok ? connection.getInputStream() : connection.getErrorStream());
                final String message = connection.getResponseMessage();
                final Map<String, String> responseHeaders = new HashMap<>();
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if (header.getKey() != null && !header.getValue().isEmpty()) {
                        responseHeaders.put(header.getKey(), header.getValue().get(0));
                    }
                }
                connection.disconnect();
                mainHandler.post(() -> {
                    if (ok) {
                        callback.onSuccess(body, responseHeaders, body, code);
                    } else {
                        callback.onFailure(message, body, code);
                    }
                });
            } catch (final IOException e) {
                mainHandler.post(() -> callback.onFailure(e.toString(), e.getMessage(), -1));
            }
        }).start();
    }

    // Reads a whole stream as UTF-8; a null stream reads as ""
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    public interface Callback {
        void onStart();

        void onFailure(String message, String detail, int code);

        void onSuccess(String result, Map<String, String> headers, String response, int code);
    }
}
