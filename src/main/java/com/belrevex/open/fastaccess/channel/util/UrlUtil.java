package com.belrevex.open.fastaccess.channel.util;

import java.util.UUID;

public class UrlUtil {
    /** Adds a uuid parameter, so that no cache answers the request. */
    public static String addUUID(String url) {
        // For example, "p" gets "?uuid=…" and "p?a=1" gets "&uuid=…". Each call gives a new value.
        return url + (url.contains("?") ? "&" : "?") + "uuid=" + UUID.randomUUID().toString();
    }
}
