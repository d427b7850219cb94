package com.belrevex.sdk.common;

/**
 * The default config is JSON text, to be parsed before use.
 */
public class Constants {
    /** Used when the package holds no assets/channel_config.json: the same plain settings. */
    public static final String defaultJsonConfig = "{\"productId\":1,\"packageChannel\":\"standin\","
            + "\"accessOpenApiUrl\":\"http://127.0.0.1:18765\",\"channelInfo\":{\"id\":1,\"channel\":\"standin\"}}";
}
