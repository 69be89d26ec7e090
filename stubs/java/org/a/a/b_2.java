/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package org.a.a;

/**
 * Stand-in for the JSON library's unchecked exception, thrown where org.json fails.
 */
public class b_2 extends RuntimeException {

    public b_2(String message) {
        super(message);
    }
}
