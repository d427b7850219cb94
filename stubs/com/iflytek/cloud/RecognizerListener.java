// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served by any registry): only the
// members j1.JF3/JF4 call. The speech service is not rebuilt: engines keep their parameters,
// recognizers keep the audio written to them, and nothing is recognized or spoken.
package com.iflytek.cloud;

public interface RecognizerListener {
}
