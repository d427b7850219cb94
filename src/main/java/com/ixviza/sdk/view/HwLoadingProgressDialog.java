/*
 * Shows a full-screen loading dialog built from the hw_loading_layout layout and keeps a reference
 * to its message text view.
 */
package com.ixviza.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.ixviza.sdk.utils.ResourcesUtils;

public class HwLoadingProgressDialog extends Dialog{
    private TextView messageTv;
    private DialogInterface.OnDismissListener listener;
    private Object tag;

    public HwLoadingProgressDialog(Context context) {
        super(context, ResourcesUtils.styleId("hw_full_screen_dialog"));
        setContentView(ResourcesUtils.layoutId("hw_loading_layout"));
        messageTv = ((TextView) findViewById(ResourcesUtils.viewId("hw_tv_loading")));
    }
    /**
     * Keeps the listener in a field instead of handing it to the base Dialog's own registration.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.listener = listener;
    }
}
