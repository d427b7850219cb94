/*
 * Shows a modal confirm dialog with a title, a message, an OK button and a cancel button. The
 * layout and view ids are resolved from name strings through ResourcesUtils. Callers build it,
 * optionally set texts and a HWDialogBackListener, then show it. A tap on either button dismisses
 * the dialog and reports true for OK or false for cancel. A key listener swallows every key, so
 * the back key cannot close it.
 */
package com.ixviza.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixviza.sdk.Interface.HWDialogBackListener;
import com.ixviza.sdk.utils.ResourcesUtils;

public class HWDialog extends Dialog implements View.OnClickListener {

    Context mContext;
    TextView textInfo;
    TextView textTitle;
    TextView tvOk;
    TextView tvCancel;

    /**
     * Optional; when it is null, button taps still dismiss the dialog but nothing is reported.
     */
    HWDialogBackListener mHwWindowBackListener;

    public void setListener(HWDialogBackListener hwWindowBackListener) {
        this.mHwWindowBackListener = hwWindowBackListener;
    }

    public HWDialog(Context context) {
        // Falls back to the shared full-screen dialog style.
        this(context, ResourcesUtils.styleId("hw_full_screen_dialog"));
    }

    public HWDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The content view must be set before the findViewById calls below, otherwise they find
        // nothing.
        setContentView(ResourcesUtils.layoutId("hw_layout_exit_popupwindow"));
        mContext = context;
        textTitle = (TextView) findViewById(ResourcesUtils.viewId("hw_tv_quick_popupwindow_title"));
        textInfo = (TextView) findViewById(ResourcesUtils.viewId("hw_tv_quick_popupwindow_info"));
        tvOk = (TextView) findViewById(ResourcesUtils.viewId("hw_tv_quick_popupwindow_ok"));
        tvCancel = (TextView) findViewById(ResourcesUtils.viewId("hw_tv_quick_popupwindow_cancel"));
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // Returning true consumes every key event, including back, so no key can cancel the
        // dialog.
        this.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
    }

    /**
     * Each argument goes to its own setter, so a null leaves that text as it already is.
     */
    public void setTextTitles(String titleText,String InfoText,String OKTitle,String cancelTitle){
        setTextTitle(titleText);
        setTextInfo(InfoText);
        setOKButtonTitle(OKTitle);
        setCancelButtonTitle(cancelTitle);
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

    public void setOKButtonTitle(String str){
        if(str != null){
            tvOk.setText(str);
        }
    }

    public void setCancelButtonTitle(String str){
        if(str != null){
            tvCancel.setText(str);
        }
    }

    @Override
    public void onClick(View view) {
        // Dismisses before notifying, so the listener runs with the dialog already closing.
        this.dismiss();
        // Matches the tapped view by id; with distinct ids in the layout, OK reports true and
        // cancel reports false.
        if(view.getId() == tvOk.getId()) {
            if (mHwWindowBackListener != null) {
                mHwWindowBackListener.back(true);
            }
        }else if(view.getId() == tvCancel.getId()){
            if (mHwWindowBackListener != null) {
                mHwWindowBackListener.back(false);
            }
        }
    }
}
