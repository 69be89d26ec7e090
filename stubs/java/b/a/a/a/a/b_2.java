/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package b.a.a.a.a;

import org.apache.a.i;

/**
 * Stand-in for a log4j configuration holder: a root level, b file pattern, c LogCat pattern,
 * d file name, e backup count, f largest file size, g immediate flush, h LogCat on,
 * i_2 file on, j reset first, k internal debugging.
 */
public class b_2 {
    public i a = i.h;
    public String b = "%d %-5p [%c]-[%L] %m%n";
    public String c = "%m%n";
    public String d = "app.log";
    public int e = 5;
    public long f = 512 * 1024;
    public boolean g = true;
    public boolean h = true;
    public boolean i_2 = true;
    public boolean j = true;
    public boolean k = false;
}
