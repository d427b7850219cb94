package com.pritario.webviewsdklib.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * A StringRequest that asks for UTF-8 and reads a body that names no charset as UTF-8. Nothing is
 * cached, and Volley's HttpHeaderParser is not used: both need the Apache HTTP client that Android
 * no longer has.
 */
public class HeaderStringRequest extends StringRequest {

    public HeaderStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // A new map is built on every call, so changing it does not affect later requests.
        headers.put("Accept-Charset", "UTF-8");
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // UTF-8 is used when there is no Content-Type header or it names no charset.
        String charset = "UTF-8";
        String contentType = response.headers == null ? null : response.headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                // "text/html; charset=GBK" splits into "text/html" and "charset=GBK", which gives
                // "GBK". If several charset parameters appear, the last one wins.
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    charset = pair[1].trim();
                }
            }
        }
        // An unknown or illegal charset name throws here rather than falling back to UTF-8. The
        // cache entry is null because nothing is cached.
        return Response.success(new String(response.data, Charset.forName(charset)), null);
    }
}
