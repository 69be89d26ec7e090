/*
 * File helpers for reading text, copying assets and streams to disk, unpacking zip archives, and
 * creating, moving and deleting paths. copyAssetDir walks the asset tree and hands each file to
 * copyAsset; deleteRecursively and deleteContents call each other to clear a directory tree, and
 * moveFile uses deleteRecursively to clear the target before running mv. Several methods print or
 * swallow I/O errors, while copyStream, unzip and deleteRecursively throw them.
 */
package com.just.dpp.doctor.ui.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public final class FileCopyUtil {

	private static final char SEPARATOR_CHAR = File.separatorChar;

    /**
     * Reads line by line and appends \n after each line, so a last line without a newline gains
     * one and \r\n endings become \n. On error it returns whatever was read so far, possibly an
     * empty string.
     */
    public static String readFile(File path) {
        StringBuffer alBuffer = new StringBuffer();
        BufferedReader alInstream = null ;
     
        try {
            alInstream = new BufferedReader(new FileReader(path));
            
            String strLine;
            while ( null != (strLine = alInstream.readLine( ) ) ) {
                alBuffer.append(strLine).append("\n");
            }
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
            if (null != alInstream) {
				try {
					alInstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
        return alBuffer.toString();
    }

    /**
     * Copies only when dstPath does not exist yet, so an existing file is never overwritten;
     * parent directories are created first.
     */
    public static void copyAsset(Context ctx, String dstPath, String assetPath) {
        File destFile = new File(dstPath);
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        if (!destFile.exists()) {
            InputStream fin = null;
            FileOutputStream fout = null;
        	try {
                    AssetManager mgr = ctx.getAssets();
                    fin = mgr.open(assetPath);
				
                fout = new FileOutputStream(destFile);
                int read = 0;
                byte[] buf = new byte[1024];
                while ((read = fin.read(buf)) > 0) {
                    fout.write(buf, 0, read);
                }
				fout.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
			    if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
			    if (fout != null) {
                    try {
                        fout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
			}
        }
    }

    public static void unzip ( File srcPath, String dstPath) throws ZipException, CloneNotSupportedException {
        ZipFile zipFile= new ZipFile(srcPath);
        // Entry names in the archive are decoded with the GBK charset.
        zipFile.setFileNameCharset("GBK");

        // An invalid or damaged archive fails here with ZipException before anything is extracted.
        if(!zipFile.isValidZipFile()) {
            throw new ZipException("压缩文件不合法,可能被损坏.");
        }
        File destDir = new File(dstPath);
        if (destDir.isDirectory() && !destDir.exists()) {
            destDir.mkdir();
        }
        zipFile.extractAll(dstPath);
    }

    /**
     * Overwrites dest in 8 KB chunks and closes both streams on success or failure, so the
     * caller's InputStream is consumed and closed here.
     */
    public static void copyStream(InputStream is, File dest) throws IOException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest, false);
            byte[] buffer = new byte[8192];
            while (true) {
                int count = is.read(buffer, 0, buffer.length);
                if (count == -1) {
                    break;
                }

                out.write(buffer, 0, count);
            }
        } finally {
			if ( out != null ) {
		        out.close();
			}
			if ( is != null) {
				is.close();
			}
        }
    }

    /**
     * Returns true when the path already exists, without checking that it is a directory;
     * otherwise returns the mkdirs result.
     */
    public static boolean ensureDir(String parentPath, String archiveDirName) {
        File archiveDir = new File(parentPath, archiveDirName);

        if (!archiveDir.exists()) {
            return archiveDir.mkdirs();
        }
        return true;
    }

    public static void copyAssetDir(Context ctx, String assetDir,
            String destDir) {
        try {
            // Names containing a dot are treated as files and all others as directories to recurse
            // into: under www, index.html is copied to destDir/index.html, while js becomes
            // destDir/js and is walked again. A listing failure is printed and stops that level.
            for (String name : ctx.getAssets().list(assetDir)) {
                if (name.contains(".")) {
                    copyAsset(ctx, destDir + "/" + name, assetDir + "/" + name);
                } else {
                    String subAssetDir = assetDir + "/" + name;
                    String subDestDir = destDir + "/" + name;
                    new File(subDestDir).mkdirs();

                    copyAssetDir(ctx, subAssetDir, subDestDir);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    
    public static void deleteRecursively(File file) throws IOException {

        boolean missing = !file.exists() ;

        // A path that does not exist is left alone and nothing is thrown.
        if ( !missing) {
            if (file == null) {
                throw new NullPointerException("File must not be null");
            }

            // a file whose canonical path differs from its absolute path is a symbolic link
            boolean isSymLink;
            // Only the last path component is tested: the parent is canonicalized and the name
            // reattached. Example: /a/link pointing to /b has canonical /b against absolute
            // /a/link, so isSymLink is true.
            if (SEPARATOR_CHAR == '\\') {
                isSymLink = false;
            } else {
                File fileInCanonicalDir = null;
                if (file.getParent() == null) {
                    fileInCanonicalDir = file;
                } else {
                    File canonicalDir = file.getParentFile().getCanonicalFile();
                    fileInCanonicalDir = new File(canonicalDir, file.getName());
                }

                isSymLink = !fileInCanonicalDir.getCanonicalFile().equals(fileInCanonicalDir.getAbsoluteFile());
            }

            // A symlinked directory is unlinked without touching its target; a real directory is
            // emptied first, because delete fails on a non-empty directory.
            if (!isSymLink && file.isDirectory()) {
                deleteContents(file);
            }

            if (!file.delete()) {
                String message = "Unable to delete directory " + file + ".";
                throw new IOException(message);
            }
        }
    }

    /**
     * Deletes dest first, ignoring any failure, then runs mv and waits for it. Returns true once
     * mv has finished, whatever its exit status, and false when src is missing or the command
     * cannot be started.
     */
    public static boolean moveFile(String src, String dest) {
        boolean result = false;

        File f = new File(dest);
        try {
            deleteRecursively(f);
        } catch (IOException e) {
        }

        f = new File(src);
        if (f.exists()) {
            try {
                Process p = Runtime.getRuntime().exec(new String[] {"mv", src, dest});
                p.waitFor();
                result = true;
            } catch (Exception e) {
            }
        }

        return result;
    }

    private static void deleteContents(File directory) throws IOException {

        if (!directory.exists()) {
            throw new IllegalArgumentException(directory + " does not exist");
        }
        if (!directory.isDirectory()) {
            throw new IllegalArgumentException(directory + " is not a directory");
        }

        File[] files = directory.listFiles();
        if (files == null) {
            throw new IOException("Failed to list contents of " + directory);
        }

        // Deletion goes on past failures; only the last IOException is kept and thrown after every
        // entry has been tried.
        IOException exception = null;
        for (File file : files) {
            try {
                // Subdirectories, symlinks to directories included, go through deleteRecursively,
                // which unlinks a symlink without following it.
                if (file.isDirectory()) {
                    deleteRecursively(file);
                } else {

                    boolean wasExisted = file.exists() ;

                    if (!file.delete()) {
                        // A failed delete of a file that was already gone is reported as
                        // FileNotFoundException, any other failure as IOException.
                        if (!wasExisted) {
                            throw new FileNotFoundException("File does not exist: " + file);
                        }
                        String message = "Unable to delete file: " + file;
                        throw new IOException(message);
                    }
                }
            } catch (IOException ioe) {
                exception = ioe;
            }
        }

        if (null != exception) {
            throw exception;
        }
    }
}
