/*
 * Static helpers for modal dialogs. showDialogchoice inflates a layout, writes the title into its
 * "titleText" view and shows it centred in the "Dialog" style; it keeps the inflated view in a
 * static field that getLogoView returns. Cancelability is shared state: setDialogCancel updates
 * one dialog and also sets the default for every dialog shown afterwards. The remaining helpers
 * split key=value strings, dismiss a dialog and read the screen width.
 */
package com.melsalia.mixsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melsalia.mixsdk.ResourceUtil;

/**
 * 弹出框等级
 */
public class CustomDialog {
    private static View logoView;
    private static boolean mIsCancelable = false;


    /**
     * [Summary]
     * returnStr 取出“=”后面的值
     *
     * @param pString 形如 key=value 的字符串
     * @return value 部分
     */
    public static String retuenStr(String pString) {
        // Splits only at the first "=", so "a=b=c" yields "b=c"; a string with no "=" has no
        // second element and throws.
        return pString.split("=", 2)[1];
    }

    /**
     * [Summary]
     * ShowDialog 弹出框
     *
     * @param act
     * @param layout
     * @param title
     * @param width
     * @param height
     * @return
     */
    public static Dialog showDialogchoice(Activity act, int layout, String title, int width, int height) {
        LayoutInflater inflater = LayoutInflater.from(act);
        // Each call overwrites this field, so getLogoView returns the view of the most recently
        // shown dialog only.
        logoView = inflater.inflate(layout, null);
        ((TextView) logoView.findViewById(ResourceUtil.getId(act, "titleText"))).setText(title);

        Dialog dialog = new Dialog(act, ResourceUtil.getStyleId(act, "Dialog"));
        dialog.setContentView(logoView);
        dialog.setCancelable(mIsCancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        return dialog;
    }


    public static void setDialogCancel(Dialog mTmpDialog, boolean mCancelable) {
        if (mTmpDialog != null) {
            mIsCancelable = mCancelable;
            mTmpDialog.setCancelable(mIsCancelable);
        }
    }

    public static void closeDialog(Dialog mTmpDialog) {
        if (mTmpDialog != null) {
            mTmpDialog.dismiss();
        }
    }

    public static int getScreenWidth(Activity act) {
        WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

    public static View getLogoView() {
        return logoView;
    }
}
