/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package org.apache.a;

import org.apache.log4j.Appender;
import org.apache.log4j.Logger;

/**
 * Stand-in for log4j's logger: a(name) and e() (the root) find loggers, a(level) and
 * a(appender) configure one.
 */
public class k {

    private final Logger logger;

    k(Logger logger) {
        this.logger = logger;
    }

    public static k a(String name) {
        return new k(Logger.getLogger(name));
    }

    public static k e() {
        return new k(Logger.getRootLogger());
    }

    public void a(i level) {
        logger.setLevel(level.level);
    }

    public void a(Appender appender) {
        logger.addAppender(appender);
    }
}
