/*
 * Builds a centred loading dialog from resources looked up by name, and starts a rotation
 * animation on its image view whenever its window focus changes. createDialog must run first,
 * because it stores the new dialog in a static field. Until that field is set,
 * onWindowFocusChanged does nothing and setMessage returns null. Each createDialog call replaces
 * the stored instance, so calling setMessage on an older dialog writes into the newest one.
 */
package com.melsalia.mixsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsalia.mixsdk.ResourceUtil;

/**
 * 自定义进度条
 */
public class AFProgressDialog extends Dialog {

    private Context context = null;
    /**
     * Holds the last dialog made by createDialog and is shared by every instance.
     */
    private static AFProgressDialog customProgressDialog = null;

    private AFProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    private AFProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public static AFProgressDialog createDialog(Context context) {
        customProgressDialog = new AFProgressDialog(context,
            ResourceUtil.getStyleId(context, "AF_CustomProgressDialog"));
        customProgressDialog.setContentView(ResourceUtil.getLayoutId(context, "testchannel_layout_loading"));
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (customProgressDialog == null) {
            return;
        }

        // The image view is looked up on every focus change, gained or lost, so the animation
        // starts again each time.
        ImageView imageView = (ImageView) findViewById(ResourceUtil.getId(context, "testchannel_loading_img"));

        // 加载旋转动画
        Animation animation = AnimationUtils.loadAnimation(context, ResourceUtil.getAnimId(context, "testchannel_loading"));
        // 开始播放动画
        imageView.startAnimation(animation);
    }

    /**
     * [Summary] setMessage 提示内容
     *
     * @param strMessage 要显示的提示文字
     * @return 当前的进度对话框，未创建时为 null
     */
    public AFProgressDialog setMessage(String strMessage) {
		if(customProgressDialog == null){
			return null;
		}
    	TextView tvMsg = (TextView) customProgressDialog.findViewById(ResourceUtil.getId(context, "testchannel_loading_tv"));

        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
        return customProgressDialog;
    }

}
