/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package org.apache.a;

import org.apache.log4j.Level;

/**
 * Stand-in for log4j's level under its short name; h is the debug level.
 */
public class i {

    public static final i h = new i(Level.DEBUG);

    final Level level;

    i(Level level) {
        this.level = level;
    }
}
