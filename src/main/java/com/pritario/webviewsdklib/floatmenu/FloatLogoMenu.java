/*
 * Builds one round logo view per menu and puts it into the activity's content frame on show. hide
 * only sets it to GONE, while destoryFloat takes it out of its parent, so a later show adds it
 * again. The constructor is private, so Builder.setDefault is the only way to get a menu. Every
 * method reads or changes the one mLogo view.
 */
package com.pritario.webviewsdklib.floatmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pritario.webviewsdklib.WebViewSDK;

/**
 * The floating logo in the game: a round logo over the activity's content. Tapping it offers
 * switch account (WebViewSDK.Logout) and hide.
 */
public class FloatLogoMenu {
    private final Activity mActivity;
    private final TextView mLogo;

    private FloatLogoMenu(Activity activity) {
        mActivity = activity;
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.rgb(230, 120, 20));
        mLogo = new TextView(activity);
        mLogo.setBackground(circle);
        mLogo.setText("龙珠");
        mLogo.setTextColor(Color.WHITE);
        mLogo.setGravity(Gravity.CENTER);
        // 48 dp in pixels, truncated: density 2.0 gives 96 px, density 1.5 gives 72 px, for both
        // width and height.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        // Pinned to the start edge and centred vertically; these FrameLayout params take effect
        // inside the content frame it is added to.
        mLogo.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        mLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap opens a new dialog.
                showMenu();
            }
        });
    }

    private void showMenu() {
        new AlertDialog.Builder(mActivity)
                .setItems(new String[]{"切换账号", "隐藏"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Indices follow the item array: 0 is the first item, and any other choice
                        // hides the logo.
                        if (which == 0) {
                            WebViewSDK.Logout(mActivity);
                        } else {
                            hide();
                        }
                    }
                }).show();
    }

    /** Shows the logo unless the game asked for none (WebViewSDK.setLogoutWithLoginPage). */
    public void show() {
        // The flag defaults to true, so the logo shows unless the key was saved as false; when it
        // is false, the view is neither added nor made visible.
        if (!mActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("isLogoutWithLoginPageFloatView", true)) {
            return;
        }
        // Added only once: a second show while attached only resets visibility, which avoids the
        // IllegalStateException that addView throws for a view that already has a parent.
        if (mLogo.getParent() == null) {
            ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(mLogo);
        }
        mLogo.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mLogo.setVisibility(View.GONE);
    }

    public void destoryFloat() {
        // A detached logo is left as it is, so a second call does nothing.
        if (mLogo.getParent() != null) {
            ((ViewGroup) mLogo.getParent()).removeView(mLogo);
        }
    }

    public static class Builder {
        /** A logo for the activity, already shown. */
        public FloatLogoMenu setDefault(Activity activity) {
            FloatLogoMenu menu = new FloatLogoMenu(activity);
            menu.show();
            return menu;
        }
    }
}
