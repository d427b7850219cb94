// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served by any registry): only the
// members j1.JF3/JF4 call. The speech service is not rebuilt: engines keep their parameters,
// recognizers keep the audio written to them, and nothing is recognized or spoken.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechSynthesizer extends SpeechEngine {
    private SpeechSynthesizer(InitListener listener) {
        super(listener);
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(listener);
    }

    /** Answers 0: started. */
    public int startSpeaking(String text, SynthesizerListener listener) {
        return 0;
    }
}
