/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package com.zhy.http.okhttp.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for a file-download callback: the body is saved as fileName in dir; then onResponse
 * gets the saved File, or onError the failure, and onAfter is called last.
 */
public abstract class FileCallBack {

    private final String dir;
    private final String fileName;

    public FileCallBack(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    /**
     * Saves without progress reports, unlike the library's FileCallBack, which calls inProgress
     * while it saves.
     */
    public File saveFile(InputStream in) throws IOException {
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

    public abstract void onAfter();

    public abstract void onError(Exception e);

    public abstract void onResponse(File response);
}
