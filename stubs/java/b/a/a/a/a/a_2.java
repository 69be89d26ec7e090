/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package b.a.a.a.a;

import android.util.Log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Stand-in for a log4j appender that writes to Android's LogCat.
 */
public class a_2 extends AppenderSkeleton {

    public a_2(Layout layout) {
        setLayout(layout);
    }

    @Override
    protected void append(LoggingEvent event) {
        int level = event.getLevel().toInt();
        int priority = level >= Level.ERROR_INT ? Log.ERROR
                : level >= Level.WARN_INT ? Log.WARN
                : level >= Level.INFO_INT ? Log.INFO : Log.DEBUG;
        Log.println(priority, event.getLoggerName(), getLayout().format(event));
    }

    @Override
    public void close() {
    }

    @Override
    public boolean requiresLayout() {
        return true;
    }
}
