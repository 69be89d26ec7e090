/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package org.apache.a;

import org.apache.log4j.PatternLayout;

/**
 * Stand-in for log4j's pattern layout.
 */
public class m extends PatternLayout {

    public m(String pattern) {
        super(pattern);
    }
}
