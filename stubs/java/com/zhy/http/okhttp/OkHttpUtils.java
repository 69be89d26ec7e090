/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for an HTTP client's GET chain: get() a GET builder, url(url) its address, build() the
 * call, execute(callback) runs it on a background thread and reports to the callback on the main
 * thread.
 */
public class OkHttpUtils {

    public static GetBuilder get() {
        return new GetBuilder();
    }

    /**
     * The library's GetBuilder also takes parameters, headers and a tag; this one keeps only the
     * address.
     */
    public static final class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(url);
        }
    }

    public static final class RequestCall {
        private final String url;

        RequestCall(String url) {
            this.url = url;
        }

        public void execute(final FileCallBack callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            // Runs each call on a new thread over a plain HttpURLConnection, where the library
            // sends it through an OkHttp client.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + url);
                        }
                        final File file;
                        try (InputStream in = connection.getInputStream()) {
                            file = callback.saveFile(in);
                        }
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(file);
                                callback.onAfter();
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(e);
                                callback.onAfter();
                            }
                        });
                    }
                }
            }).start();
        }
    }
}
