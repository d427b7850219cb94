// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served by any registry): only the
// members j1.JF3/JF4 call. The speech service is not rebuilt: engines keep their parameters,
// recognizers keep the audio written to them, and nothing is recognized or spoken.
package com.iflytek.cloud;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SpeechRecognizer extends SpeechEngine {
    /** The blocks given to writeAudio in the current session, in order. */
    public final List<byte[]> written = new ArrayList<>();

    private SpeechRecognizer(InitListener listener) {
        super(listener);
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer(listener);
    }

    public int startListening(RecognizerListener listener) {
        written.clear();
        return 0;
    }

    public int writeAudio(byte[] buffer, int offset, int length) {
        byte[] block = new byte[length];
        System.arraycopy(buffer, offset, block, 0, length);
        written.add(block);
        return 0;
    }

    public void stopListening() {
    }
}
