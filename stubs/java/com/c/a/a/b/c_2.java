/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package com.c.a.a.b;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for a file-download callback: the body is saved as fileName in dir; then a(Object)
 * gets the saved File, or a(Exception) the failure, and a() is called last.
 */
public abstract class c_2 {

    private final String dir;
    private final String fileName;

    public c_2(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    public File b(InputStream in) throws IOException {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        return file;
    }

    public abstract void a();

    public abstract void a(Exception e);

    public abstract void a(Object response);
}
