/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package com.b.a;

/**
 * Stand-in for Gson's builder: a() builds the Gson stand-in.
 */
public class r {

    public k a() {
        return new k(new com.google.gson.GsonBuilder().create());
    }
}
