/*
 * Wraps a cloud speech SDK for an Android activity, offering microphone speech recognition and
 * text-to-speech. The constructor registers the app id with the SDK. setInitListener must then be
 * called before initVoice creates the synthesizer and recognizer. Result listeners must be set
 * before startRecognize or startSpeak hand them to the SDK. Status and errors reach the user
 * through one shared toast.
 */
package j1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Environment;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class JF3 {
    private SpeechRecognizer mIat;
    public InitListener mInitListener;
    private RecognizerListener mRecognizerListener;
    private SpeechSynthesizer mTts;
    private SynthesizerListener mTtsListener;
    private Toast mToast;

    public Activity activity;

    @SuppressLint({"ShowToast"})
    public JF3(String appId, Activity activity) {
        this.activity = activity;
        StringBuffer param = new StringBuffer();
        param.append("appid=" + appId);
        param.append(",");
        param.append("engine_mode=msc");
        SpeechUtility.createUtility(this.activity.getApplicationContext(), param.toString());
        // One toast is reused, so a new tip replaces the previous text instead of stacking.
        this.mToast = Toast.makeText(this.activity, "", Toast.LENGTH_SHORT);
    }

    /**
     * Applies a cloud engine, the given voice, fixed speed, pitch and volume, and a WAV output
     * path under the msc folder on external storage; if initVoice has not created the synthesizer,
     * it only shows a tip.
     */
    private void setTtsParam(String voicer) {
        if (this.mTts == null) {
            showTip("mTts ==null");
            return;
        }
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

    private void showTip(final String errorDescription) {
        // A toast may only be changed on the UI thread, so the update is posted there and callers
        // on any thread can use showTip.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JF3.this.mToast.setText(errorDescription);
                JF3.this.mToast.show();
            }
        });
    }

    public void initVoice() {
        // Nothing is created without an init listener, so setInitListener must come first;
        // otherwise mTts and mIat stay null.
        if (this.mInitListener != null) {
            this.mTts = SpeechSynthesizer.createSynthesizer(this.activity, this.mInitListener);
            this.mIat = SpeechRecognizer.createRecognizer(this.activity, this.mInitListener);
        }
    }

    private HashMap<String, String> mIatResults = new LinkedHashMap<>();

    public void setIatParam(String _language) {
        this.mIat.setParameter("params", null);
        this.mIat.setParameter("engine_type", "cloud");
        this.mIat.setParameter("result_type", "json");
        // Only the exact value "en_us" selects English; any other value, such as "mandarin",
        // selects zh_cn and is passed on as the accent.
        if (_language.equals("en_us")) {
            this.mIat.setParameter("language", "en_us");
        } else {
            this.mIat.setParameter("language", "zh_cn");
            this.mIat.setParameter("accent", _language);
        }
        this.mIat.setParameter("vad_bos", "4000");
        this.mIat.setParameter("vad_eos", "1000");
        this.mIat.setParameter("asr_ptt", "1");
        this.mIat.setParameter("audio_format", "wav");
        // The recognized audio is also written as WAV under the msc folder on external storage.
        this.mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    public void setInitListener(InitListener listener) {
        this.mInitListener = listener;
    }

    public void setRecognizerListener(RecognizerListener listener) {
        this.mRecognizerListener = listener;
    }

    public void setTtsListener(SynthesizerListener listener) {
        this.mTtsListener = listener;
    }

    public void startRecognize() {
        this.mIatResults.clear();
        // startListening returns 0 on success, which shows the prompt to speak; any other value is
        // shown in a tip as the error code.
        int ret = this.mIat.startListening(this.mRecognizerListener);
        if (ret != 0) {
            showTip("startRecognize fale errcode:" + ret);
        } else {
            showTip("说话");
        }
    }

    public void startSpeak(String _message) {
        // The parameters are reapplied on every call with the fixed voice "xiaoyan". The null
        // check comes after them because setTtsParam only shows a tip when the synthesizer is
        // missing.
        setTtsParam("xiaoyan");
        if (this.mTts == null) {
            return;
        }
        int code = this.mTts.startSpeaking(_message, this.mTtsListener);
        // A nonzero code means speaking did not start, and the code is shown in a tip.
        if (code != 0) {
            showTip("SpeakFailed,ErrorCode" + code);
        }
    }
}
