/*
 * Shows a single-button notice dialog. Tapping OK closes it and then calls an optional
 * HwWindowBackListener with back(true). Texts come through setters that ignore null, and the
 * layout is resolved by name through ResourcesUtils. A key listener consumes all keys, so back
 * cannot dismiss it.
 */
package com.ixviza.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixviza.sdk.Interface.HwWindowBackListener;
import com.ixviza.sdk.utils.ResourcesUtils;

public class HwQuickGameWindow extends Dialog implements View.OnClickListener{

    Context mContext;
    TextView textInfo;
    TextView textTitle;
    /**
     * Kept as a plain View because only its click listener and id are used.
     */
    View tvOk;

    HwWindowBackListener mHwWindowBackListener;

    public HwQuickGameWindow(Context context) {
        this(context, ResourcesUtils.styleId("hw_full_screen_dialog"));
    }

    public HwQuickGameWindow(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(ResourcesUtils.layoutId("hw_layout_quick_popupwindow"));
        mContext = context;
        textTitle = (TextView) findViewById(ResourcesUtils.viewId("hw_tv_quick_popupwindow_title"));
        textInfo = (TextView) findViewById(ResourcesUtils.viewId("hw_tv_quick_popupwindow_info"));
        tvOk = findViewById(ResourcesUtils.viewId("hw_tv_quick_popupwindow_ok"));
        tvOk.setOnClickListener(this);
        // Returning true marks each key event as handled, so the Dialog never acts on the back
        // key.
        this.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
    }

    public void setTextInfo(String str) {
        if (str != null) {
            textInfo.setText(str);
        }
    }

    public void setTextTitle(String str) {
        if (str != null) {
            textTitle.setText(str);
        }
    }

    @Override
    public void onClick(View view) {
        // Dismissal happens for any click before the id check. Only the OK view is registered, so
        // when a listener is set it receives true on every tap.
        dismiss();
        if(view.getId() == tvOk.getId()) {
            if (mHwWindowBackListener != null) {
                mHwWindowBackListener.back(true);
            }
        }
    }

    public void setListener(HwWindowBackListener hwWindowBackListener) {
        this.mHwWindowBackListener = hwWindowBackListener;
    }
}
