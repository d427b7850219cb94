/*
 * Unpacks a zip archive into a directory on a background thread, after first deleting everything
 * already there. doInBackground walks the entries, creating directories and copying each file's
 * bytes. Its result is true only when at least one file entry was written. Any exception gives
 * false and can leave the directory partly filled.
 */
package com.ixviza.sdk.utils;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 后台解压UI包：先清空目标目录（调用方取其中第一个目录作为 DIST_NAME），结果为是否成功。
 */
public class AsyncUnzip extends AsyncTask<Void, Void, Boolean> {
    private final File zip;
    private final File destDir;

    public AsyncUnzip(File zip, File destDir) {
        this.zip = zip;
        this.destDir = destDir;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // The old tree is removed, including destDir itself, and then recreated, so no files from
        // an earlier unpack survive.
        delete(destDir);
        destDir.mkdirs();
        int count = 0;
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent directories are created here because a file entry may come before its
                // directory entry, or have none at all.
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    for (int len = in.read(buf); len != -1; len = in.read(buf)) {
                        os.write(buf, 0, len);
                    }
                }
                count++;
            }
        } catch (Exception e) {
            Logs.e("解压失败: " + e);
            return false;
        }
        // An archive that holds only directory entries, or none, counts as failure.
        return count > 0;
    }

    /**
     * Works depth-first, deleting children before their parent because File.delete fails on a
     * non-empty directory. For a plain file, listFiles returns null, so the file is deleted
     * directly.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
