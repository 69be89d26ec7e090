/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package org.a.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the JSON object of a small JSON library; hands on to org.json. Nested objects and
 * arrays come out as c_2 and a_2.
 */
public class c_2 {

    final JSONObject json;

    public c_2() {
        json = new JSONObject();
    }

    public c_2(String text) {
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            throw new b_2(e.getMessage());
        }
    }

    c_2(JSONObject json) {
        this.json = json;
    }

    static Object wrap(Object value) {
        if (value instanceof JSONObject) {
            return new c_2((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new a_2((JSONArray) value);
        }
        return value == JSONObject.NULL ? null : value;
    }

    static Object unwrap(Object value) {
        if (value instanceof c_2) {
            return ((c_2) value).json;
        }
        if (value instanceof a_2) {
            return ((a_2) value).toJson();
        }
        return value;
    }

    /** Puts a value; a null value removes the key. */
    public c_2 a(String key, Object value) {
        try {
            json.put(key, unwrap(value));
        } catch (JSONException e) {
            throw new b_2(e.getMessage());
        }
        return this;
    }

    /** True when the key is missing or null. */
    public boolean a(String key) {
        return json.isNull(key);
    }

    public Object b(String key) {
        return wrap(json.opt(key));
    }

    public int c(String key) {
        return json.optInt(key);
    }

    /** The object under the key; b_2 when it is not an object. */
    public c_2 d(String key) {
        Object value = b(key);
        if (value instanceof c_2) {
            return (c_2) value;
        }
        throw new b_2("not an object: " + key);
    }

    /** The value under the key as text, or null when it is missing. */
    public String e(String key) {
        Object value = b(key);
        return value == null ? null : value.toString();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
