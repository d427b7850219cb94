/*
 * Collects one line of input in a transparent full-screen activity and returns it to the caller.
 * onCreate builds a single MyEditText, then getHint sets its input type, hint, length limit and
 * initial text from intent extras. Enter or the edit text's back callback finishes with RESULT_OK
 * and the trimmed text under editContent. The soft keyboard is requested shortly after the window
 * gains focus.
 */
package com.ixviza.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviza.sdk.utils.Logs;
import com.ixviza.sdk.view.MyEditText;

import java.util.Timer;
import java.util.TimerTask;

public class EdittextActivity extends Activity {
    String TAG="Edittext";
    /**
     * False, also the value of a missing extra, switches to password input and masks logged
     * content as ***.
     */
    boolean visibility;
    int minLength;
    String val;
    private MyEditText et;
    LinearLayout containerviewLayout;



    /**
     * Gives the same result as Enter: trimmed text, RESULT_OK, then finish.
     */
    MyEditText.BackListener backListener = new MyEditText.BackListener() {
        @Override
        public void back(TextView tv) {
            String content = et.getText().toString().trim();
            Intent intent = new Intent();

            intent.putExtra("editContent", content);
            Log.e(TAG, "content:" + (visibility ? content : "***"));
            setResult(RESULT_OK, intent);
            finish();

        }
    };

    /**
     * The view is built before getHint because getHint writes to et.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        /** 设置显示内容 */
        setContentView(setContainerView());
        Log.e(TAG, "获取编辑框参数");
        getHint();


    }

    private View setContainerView() {

        containerviewLayout = new LinearLayout(this);
        containerviewLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        containerviewLayout.setBackgroundColor(Color.TRANSPARENT);
        containerviewLayout.setOrientation(LinearLayout.VERTICAL);

        et = new MyEditText(this);
        et.setFocusable(true);
        et.selectAll();
        // Default kept when there are no extras, or when the type is unknown and visibility is
        // true.
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        et.setBackListener(backListener);

        LinearLayout.LayoutParams layoutParams_et = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);




        containerviewLayout.addView(et, layoutParams_et);


        return containerviewLayout;

    }

    /**
     * Waits 90 ms on a one-shot Timer, asks the input method to show the keyboard for et, then
     * cancels the timer so its thread ends; this repeats on each focus gain.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    //弹出虚拟键盘
                    imm.showSoftInput(et, 0);
                    timer.cancel();
                }
            }, 90);
        }
    }

    /**
     * With no intent or no extras, et keeps the defaults from setContainerView.
     */
    private void getHint() {
        Logs.e("获取编辑框参数");
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                String type = bundle.getString("type");
                String placeholder = bundle.getString("placeholder");
                visibility = bundle.getBoolean("visibility");
                minLength = bundle.getInt("minLength");
                int maxLength = bundle.getInt("maxLength");
                val = bundle.getString("val");

                Log.e(TAG, "bundle:" + bundle.keySet());

                // text gives 0, number 1, cn 2; any other string gives -1, which matches no case
                // and keeps the current input type.
                int kind = -1;
                switch (type) {
                    case "text":
                        kind = 0;
                        break;
                    case "number":
                        kind = 1;
                        break;
                    case "cn":
                        kind = 2;
                        break;
                }
                switch (kind) {

                    case 0:
                        Log.e(TAG, "编辑框，text 数字字母");
                        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                        break;

                    case 1:
                        Log.e(TAG, "编辑框，number 数字");
                        et.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;

                    case 2:
                        Log.e(TAG, "编辑框，cn 中文");
                        et.setInputType(InputType.TYPE_CLASS_TEXT);


                        break;

                }
                // Runs after the type switch, so it wins: type number with visibility false ends
                // as text password input.
                if (!visibility) {
                    et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }


                etParam(placeholder, maxLength);

                if (!TextUtils.isEmpty(val)) {
                    Log.e(TAG, "laile  val:" + (visibility ? val : "***"));
                    et.setText(val);
                    et.setSelection(val.length());
                }
            }
        }
    }


    private void etParam(String placeholder, int maxLength) {

        SpannableString ss = new SpannableString(placeholder);
        et.setHint(new SpannedString(ss));
        // maxLength 0 or less, including a missing extra read as 0, falls back to 18; maxLength 6
        // stays 6.
        int maxLen=maxLength > 0 ? maxLength : 18;
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
    }

    /**
     * Whichever Enter event comes first, down or up, ends the activity with the trimmed text and
     * is consumed; other keys go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {// 在这里处理回车事件
            String content = et.getText().toString().trim();
            Intent intent = new Intent();

            intent.putExtra("editContent", content);
            Log.e(TAG, "content:" + (visibility ? content : "***"));
            setResult(RESULT_OK, intent);
            finish();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
