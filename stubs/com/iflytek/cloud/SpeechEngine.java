// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served by any registry): only the
// members j1.JF3/JF4 call. The speech service is not rebuilt: engines keep their parameters,
// recognizers keep the audio written to them, and nothing is recognized or spoken.
package com.iflytek.cloud;

import java.util.HashMap;
import java.util.Map;

/** What both engines share: their parameters; setting "params" to null clears them. */
abstract class SpeechEngine {
    private final Map<String, String> parameters = new HashMap<>();

    SpeechEngine(InitListener listener) {
        listener.onInit(0);
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }
}
