/*
 * Reports whether the device has a connected network and runs blocking HTTP requests with
 * HttpURLConnection. Both public request helpers pass to request, which picks GET or POST by
 * whether a body is given. It returns the UTF-8 body only on status 200 and null on any other
 * status or exception, so callers must check for null.
 */
package com.ixviza.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixviza.sdk.IxvizaSdk;
import com.ixviza.sdk.utils.Logs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** 网络状态与同步请求；出错时返回 null */
public class HwHttps {
    /**
     * Milliseconds, applied separately to connecting and to reading, so one call can wait about 15
     * s for each.
     */
    private static final int TIMEOUT = 15000;

    public static boolean isNetworkAvailable(Context context) {
        // A null context falls back to the SDK's activity, and if that is also null the answer is
        // false.
        if (context == null) {
            context = IxvizaSdk.getInstance().mActivity;
        }
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // An active network that is not yet connected, for example one still connecting, also
        // gives false.
        return info != null && info.isConnected();
    }

    /** GET */
    public static String getJsonByInternet(String url) {
        return request(url, null);
    }

    /** POST，表单或JSON文本 */
    public static String postDownloadJson(String url, String body) {
        return request(url, body);
    }

    private static String request(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // A null body means GET, while an empty string still sends a POST with zero bytes.
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Only 200 counts as success, so a 201 or a 204 also returns null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logs.e("请求失败 " + conn.getResponseCode() + ": " + url);
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int len = in.read(buf); len != -1; len = in.read(buf)) {
                    data.write(buf, 0, len);
                }
                // The body is decoded as UTF-8 whatever charset the server declares.
                return data.toString("UTF-8");
            }
        } catch (Exception e) {
            Logs.e("请求出错: " + url + " " + e);
            return null;
        } finally {
            // Runs on every path, including the early null returns and exceptions.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
