/*
 * Downloads a single file over HTTP into a fixed dist.zip inside a caller-given directory and
 * reports progress through DownloadCallBack. download() copies the stream on a new worker thread.
 * That thread never calls the callback directly: it posts codes 0–3 to a Handler, and MyHandler
 * turns them into begin, progress, finish or error on the Handler's thread. The callback, URL and
 * target file are instance fields that each download() call overwrites, so one instance should run
 * one download at a time. getDistDir is a separate static helper that picks a storage directory.
 */
package com.ixviza.sdk.net;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadDist {

    DownloadCallBack downloadCallBack;
    private String fileUrl;
    private File sdFile;

    /**
     * Uses the app's external files directory, under "HwCacheDir", when external storage is
     * mounted or not removable; otherwise it uses the internal cache directory. CacheDir is
     * appended either way, so "dist" gives …/HwCacheDir/dist or …/cache/dist.
     */
    public static File getDistDir(Context mContext, String CacheDir) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = mContext.getExternalFilesDir("HwCacheDir").getPath();
        } else {
            cachePath = mContext.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + CacheDir);
    }
    /**
     * The context argument is not stored or used.
     */
    public DownloadDist(Context mContext) {
    }

    /**
     * Created without an explicit Looper, so it binds to the thread that constructs DownloadDist.
     * All callbacks run there, and that thread must have a Looper, such as the main thread.
     */
    private Handler handler = new Handler(new MyHandler());

    // 0: 开始, 1: 进度, 2: 完成, 3: 出错
    private class MyHandler implements Handler.Callback {

        /**
         * Returning false lets Handler fall through to its own handleMessage, which this plain
         * Handler leaves empty.
         */
        @Override
        public boolean handleMessage( Message msg) {
            switch (msg.what) {
                case 0:
                    if (downloadCallBack != null){
                        // arg1 holds getContentLength(), which is -1 when the server sends no
                        // length.
                        downloadCallBack.begin(msg.arg1);
                    }
                    break;
                case 1:
                    if (downloadCallBack != null){
                        downloadCallBack.progress(msg.arg1);
                    }
                    break;
                case 2:
                    if (downloadCallBack != null) {
                        // sdFile is the file set by the download() call that started this
                        // transfer.
                        downloadCallBack.finish(sdFile.getAbsolutePath(), sdFile);
                    }
                    break;
                case 3:
                    if (downloadCallBack != null){
                        downloadCallBack.error("下载错误");
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * The callback is stored before validation, so an empty URL or path is reported through
     * error() synchronously on the calling thread, and no thread is started.
     */
    public void download(final String fileUrl, String Zippath, DownloadCallBack downloadCallBack) {
        this.downloadCallBack = downloadCallBack;
        if (TextUtils.isEmpty(fileUrl)||TextUtils.isEmpty(Zippath)){
            downloadCallBack.error("地址为空");
            return;
        }
        this.fileUrl=fileUrl;
        File flie = new File(Zippath);
        if (!flie.exists()) {
            flie.mkdirs();
        }
        // The file name is always dist.zip, so a new download into the same directory overwrites
        // the previous one.
        sdFile = new File(flie, "dist.zip");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(fileUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(30000);
                    conn.connect();
                    int fileLength = conn.getContentLength();
                    // what=0 with the content length in both arg1 and arg2; MyHandler reads only
                    // arg1.
                    Message message = handler.obtainMessage(0, fileLength, fileLength);
                    handler.sendMessage(message);
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(sdFile);
                    byte[] buf = new byte[1024];
                    int len = 0;
                    int downloaded = 0;
                    while ((len = is.read(buf)) != -1) {
                        downloaded += len;
                        fos.write(buf, 0, len);
                        // Sends one progress message per buffer read, up to 1024 bytes each, with
                        // the running byte total. For example, reads of 1024, 1024 and 500 report
                        // 1024, 2048 and 2548.
                        handler.sendMessage(handler.obtainMessage(1, downloaded, downloaded));
                    }
                    is.close();
                    fos.close();
                    // Completion is posted only after both streams are closed, so finish() sees
                    // the whole file on disk.
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception during connect, read or write ends up here, reported as the
                    // generic error text.
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    public interface DownloadCallBack {

        public void progress(int num);

        public void begin(int i);

        public void error(String info);

        public void finish(String zipPath, File zipFile);
    }
}
