/*
 * Drives a quick phone registration dialog with an info text, a loading row with its own title,
 * and back-home and other-phone actions. Taps are reported to an optional HwRegBackListener as
 * codes. Back home sends 0 and other phone sends 1, both after dismissing, while the info text
 * sends 2 and leaves the dialog open. showLoad toggles the loading row while the dialog stays up,
 * and a key listener consumes every key so back cannot close it.
 */
package com.ixviza.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixviza.sdk.Interface.HwRegBackListener;
import com.ixviza.sdk.utils.ResourcesUtils;

public class HwQuickRegWindow extends Dialog implements View.OnClickListener{

    Context mContext;
    TextView textInfo;
    TextView tvloadtitle;
    View tvBackHome;
    View linearLoad;
    View tvOtherPhone;

    HwRegBackListener mHwRegBackListener;

    public HwQuickRegWindow(Context context) {
        this(context, ResourcesUtils.styleId("hw_full_screen_dialog"));
    }

    public HwQuickRegWindow(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(ResourcesUtils.layoutId("hw_layout_quick_phone_reg_popupwindow"));
        mContext = context;
        textInfo = (TextView) findViewById(ResourcesUtils.viewId("hw_tv_quick_reg_info"));
        tvloadtitle = (TextView) findViewById(ResourcesUtils.viewId("hw_tv_quick_reg_loadtitle"));
        tvBackHome = findViewById(ResourcesUtils.viewId("hw_tv_quick_reg_backhome"));
        linearLoad = findViewById(ResourcesUtils.viewId("hw_linear_quick_reg"));
        tvOtherPhone = findViewById(ResourcesUtils.viewId("hw_tv_quick_reg_otherPhone"));
        tvBackHome.setOnClickListener(this);
        textInfo.setOnClickListener(this);
        tvOtherPhone.setOnClickListener(this);
        // Consuming all keys means the user can leave only through the back-home or other-phone
        // views.
        this.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when loading
     * ends.
     */
    public void showLoad(boolean isshow){
        if(isshow){
            linearLoad.setVisibility(View.VISIBLE);
        }else{
            linearLoad.setVisibility(View.INVISIBLE);
        }
    }

    public void setTextInfo(String str) {
        if (str != null) {
            textInfo.setText(str);
        }
    }

    public void setLoadTitle(String str) {
        if (str != null) {
            tvloadtitle.setText(str);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == tvBackHome.getId()) {
            dismiss();
            if (mHwRegBackListener != null) {
                mHwRegBackListener.back(0);
            }
        }else if(view.getId() == textInfo.getId()){
            if (mHwRegBackListener != null) {
                mHwRegBackListener.back(2);
            }
        }else if(view.getId() == tvOtherPhone.getId()){
            dismiss();
            if (mHwRegBackListener != null) {
                this.mHwRegBackListener.back(1);
            }
        }
    }

    public void setListener(HwRegBackListener hwRegBackListener) {
        this.mHwRegBackListener = hwRegBackListener;
    }
}
