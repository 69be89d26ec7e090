/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package com.c.a.a;

import android.os.Handler;
import android.os.Looper;

import com.c.a.a.b.c_2;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for an HTTP client's GET chain: b() a GET builder, a(url) its address, a() the call,
 * a(callback) runs it on a background thread and reports to the callback on the main thread.
 */
public class a_2 {

    public static GetBuilder b() {
        return new GetBuilder();
    }

    public static final class GetBuilder {
        private String url;

        public GetBuilder a(String url) {
            this.url = url;
            return this;
        }

        public Call a() {
            return new Call(url);
        }
    }

    public static final class Call {
        private final String url;

        Call(String url) {
            this.url = url;
        }

        public void a(final c_2 callback) {
            final Handler main = new Handler(Looper.getMainLooper());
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
                            file = callback.b(in);
                        }
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.a(file);
                                callback.a();
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.a(e);
                                callback.a();
                            }
                        });
                    }
                }
            }).start();
        }
    }
}
