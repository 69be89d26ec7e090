/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package com.b.a.c;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for Gson's type token: b is the type argument that a subclass gives.
 */
public class a<T> {

    public final Type b;

    protected a() {
        b = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
