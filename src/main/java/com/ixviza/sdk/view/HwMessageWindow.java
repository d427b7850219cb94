/*
 * Shows a one-button message dialog with a title and body text. Its OK view is the only way to
 * close it, because a key listener swallows every key, including back. The setters ignore null, so
 * the layout's own text stays in place.
 */
package com.ixviza.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixviza.sdk.utils.ResourcesUtils;

public class HwMessageWindow extends Dialog implements View.OnClickListener{

    Context mContext;
    TextView textTitle;
    TextView textInfo;

    public HwMessageWindow(Context context) {
        this(context, ResourcesUtils.styleId("hw_full_screen_dialog"));
    }

    public HwMessageWindow(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(ResourcesUtils.layoutId("hw_layout_message_popupwindow"));
        mContext = context;
        textTitle = (TextView) findViewById(ResourcesUtils.viewId("hw_tv_message_popupwindow_title"));
        textInfo = (TextView) findViewById(ResourcesUtils.viewId("hw_tv_message_popupwindow_info"));
        // The OK view is not kept in a field because its click only dismisses the dialog, which
        // needs no id check.
        findViewById(ResourcesUtils.viewId("hw_tv_message_popupwindow_ok")).setOnClickListener(this);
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

    /**
     * Any click routed here closes the dialog, and only the OK view registers this listener.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }
}
