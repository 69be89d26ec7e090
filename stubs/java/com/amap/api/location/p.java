/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package com.amap.api.location;

/**
 * Stand-in for one pending location request: a the client that runs it, b its listener.
 */
public class p {
    public f_2 a;
    public e_2 b;
}
