/*
 * Drives the same cloud speech SDK with two separate recognizers, one listening to the microphone
 * and one fed audio bytes from memory, plus a synthesizer. The constructor registers the app id,
 * and setInitListener must come before initVoice, which creates all three engines. Each recognizer
 * reports to its own listener, set through setRecRecognizerListener or setFileRecognizerListener.
 * startSpeak hands the SDK's return code back to the caller instead of showing it.
 */
package j1;

import android.app.Activity;
import android.os.Environment;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import java.util.ArrayList;

public class JF4 {
    public Activity activity;
    private SpeechRecognizer mIatFile;
    public InitListener mInitListener;
    private SpeechRecognizer mIatRec;
    private RecognizerListener mRecognizerListenerFile;
    private RecognizerListener mRecognizerListenerRec;
    private SpeechSynthesizer mTts;
    private SynthesizerListener mTtsListener;

    /**
     * Registers "appid=<appId>,engine_mode=msc" with the SDK; this must happen before initVoice
     * creates any engine.
     */
    public JF4(String appId, Activity activity) {
        this.activity = activity;
        StringBuffer param = new StringBuffer();
        param.append("appid=" + appId);
        param.append(",");
        param.append("engine_mode=msc");
        SpeechUtility.createUtility(this.activity.getApplicationContext(), param.toString());
    }

    /**
     * These are the same fixed voice settings as the toast-based wrapper, but initVoice must
     * already have created mTts before this runs.
     */
    private void setTtsParam(String voicer) {
        this.mTts.setParameter("params", null);
        this.mTts.setParameter("engine_type", "cloud");
        this.mTts.setParameter("voice_name", voicer);
        this.mTts.setParameter("speed", "50");
        this.mTts.setParameter("pitch", "50");
        this.mTts.setParameter("volume", "50");
        this.mTts.setParameter("stream_type", "3");
        this.mTts.setParameter("request_audio_focus", "true");
        this.mTts.setParameter("audio_format", "wav");
        this.mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
    }

    // Cuts the buffer into blocks of the given length; the last block holds the remainder.
    private ArrayList<byte[]> splitBuffer(byte[] buffer, int length) {
        // For a 10000-byte buffer with length 4800, the loop cuts blocks at offsets 0 and 4800 and
        // leaves size 400, which becomes the last block. A 9600-byte buffer ends with a full
        // 4800-byte block because the comparison is strict, and an empty buffer yields one empty
        // block.
        ArrayList<byte[]> blks = new ArrayList<>();
        int size = buffer.length;
        int index = 0;
        while (true) {
            if (size <= length) {
                break;
            }
            byte[] blk = new byte[length];
            System.arraycopy(buffer, index * length, blk, 0, length);
            blks.add(blk);
            index++;
            size -= length;
        }
        byte[] blk = new byte[size];
        System.arraycopy(buffer, index * length, blk, 0, size);
        blks.add(blk);
        return blks;
    }

    public void initVoice() {
        // All three engines are created only when an init listener is set; otherwise the fields
        // stay null.
        if (this.mInitListener != null) {
            this.mTts = SpeechSynthesizer.createSynthesizer(this.activity, this.mInitListener);
            this.mIatRec = SpeechRecognizer.createRecognizer(this.activity, this.mInitListener);
            this.mIatFile = SpeechRecognizer.createRecognizer(this.activity, this.mInitListener);
        }
    }

    public void setInitListener(InitListener listener) {
        this.mInitListener = listener;
    }

    public void setRecRecognizerListener(RecognizerListener listener) {
        this.mRecognizerListenerRec = listener;
    }

    public void setFileRecognizerListener(RecognizerListener listener) {
        this.mRecognizerListenerFile = listener;
    }

    public void setTtsListener(SynthesizerListener listener) {
        this.mTtsListener = listener;
    }

    public void startListen() {
        // The microphone recognizer is fixed to Chinese dictation with a Mandarin accent, and its
        // results go to the listener set through setRecRecognizerListener.
        this.mIatRec.setParameter("domain", "iat");
        this.mIatRec.setParameter("language", "zh_cn");
        this.mIatRec.setParameter("accent", "mandarin ");
        this.mIatRec.startListening(this.mRecognizerListenerRec);
    }

    public int startSpeak(String _message) {
        setTtsParam("xiaoyan");
        // The SDK code is returned unchanged, so the caller decides how to handle a nonzero
        // failure.
        return this.mTts.startSpeaking(_message, this.mTtsListener);
    }

    // Recognizes audio supplied from memory instead of the microphone ("audio_source" -1).
    public void startTran(byte[] _buffer) {
        this.mIatFile.setParameter("domain", "iat");
        this.mIatFile.setParameter("language", "zh_cn");
        this.mIatFile.setParameter("accent", "mandarin ");
        this.mIatFile.setParameter("audio_source", "-1");
        // The session must be started before any audio is written, and stopListening after the
        // last block marks the input as complete; results arrive on the file listener.
        this.mIatFile.startListening(this.mRecognizerListenerFile);
        ArrayList<byte[]> buffers = splitBuffer(_buffer, 4800);
        // Blocks are written in order, so the recognizer receives the bytes in their original
        // sequence.
        for (int i = 0; i < buffers.size(); i++) {
            this.mIatFile.writeAudio(buffers.get(i), 0, buffers.get(i).length);
        }
        this.mIatFile.stopListening();
    }
}
