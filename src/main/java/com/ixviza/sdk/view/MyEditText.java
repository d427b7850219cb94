package com.ixviza.sdk.view;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/** 输入法显示时按返回键也能收到回调的输入框 */
public class MyEditText extends EditText {
    private BackListener backListener;

    public interface BackListener {
        void back(TextView textView);
    }

    public MyEditText(Context context) {
        super(context);
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // This runs before the input method takes the key, so back is seen even while the keyboard
        // is up; UP only gives one call per press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
            backListener.back(this);
        }
        // The key still goes on as usual, so the keyboard closes as before.
        return super.onKeyPreIme(keyCode, event);
    }
}
