/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package org.a.a;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Stand-in for the JSON array of a small JSON library: its elements in the public list a, nested
 * objects as c_2.
 */
public class a_2 {

    public final List<Object> a = new ArrayList<>();

    a_2(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            a.add(c_2.wrap(array.opt(i)));
        }
    }

    JSONArray toJson() {
        JSONArray array = new JSONArray();
        for (Object value : a) {
            array.put(c_2.unwrap(value));
        }
        return array;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
