/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package org.apache.a;

import java.io.IOException;

import org.apache.log4j.RollingFileAppender;

/**
 * Stand-in for log4j's rolling file appender: a(int) the backup count, a(long) the largest file
 * size, a(boolean) immediate flush.
 */
public class q extends RollingFileAppender {

    public q(m layout, String fileName) throws IOException {
        super(layout, fileName);
    }

    public void a(int maxBackups) {
        setMaxBackupIndex(maxBackups);
    }

    public void a(long maxFileSize) {
        setMaximumFileSize(maxFileSize);
    }

    public void a(boolean immediateFlush) {
        setImmediateFlush(immediateFlush);
    }
}
