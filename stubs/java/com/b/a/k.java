/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package com.b.a;

import java.lang.reflect.Type;

/**
 * Stand-in for Gson; hands on to com.google.gson.Gson.
 */
public class k {

    private final com.google.gson.Gson gson;

    k(com.google.gson.Gson gson) {
        this.gson = gson;
    }

    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public Object a(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
