package com.ixviza.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviza.sdk.Interface.FloatEventListener;

/**
 * 浮标：放在游戏 Activity 窗口上的可拖动按钮（不需要悬浮窗权限），点开菜单后回调
 * eventCode(0 用户中心, 1 社区, 2 客服, 3 隐藏)。不是 Android Service，一个游戏 Activity 一个。
 */
public class FloatViewService implements View.OnClickListener {
    private static final String[] MENU = {"用户中心", "社区", "客服", "隐藏"};
    private static FloatViewService instance;

    private Activity mActivity;
    private FloatEventListener mListener;
    private LinearLayout mFloatView;
    private LinearLayout mMenu;

    /**
     * One view serves one activity at a time. A different activity first gets the view removed
     * from the old window, then the instance rebinds; the same activity keeps the existing view.
     */
    public static FloatViewService getInstance(Activity activity) {
        if (instance == null) {
            instance = new FloatViewService();
        }
        if (instance.mActivity != activity) {
            // destoryView clears mActivity too, so it must run before the new activity is stored.
            instance.destoryView();
            instance.mActivity = activity;
        }
        return instance;
    }

    public void setListener(FloatEventListener listener) {
        mListener = listener;
    }

    /**
     * Creates and attaches the view on the first call, then only shows it again. After destoryView
     * this does nothing until getInstance binds an activity.
     */
    public void showView() {
        if (mActivity == null) {
            return;
        }
        // The decor view is a FrameLayout, so these params place the button at the window's
        // top-left.
        if (mFloatView == null) {
            mFloatView = createView();
            ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mFloatView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        }
        mFloatView.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the menu as well, so the button comes back collapsed on the next showView.
     */
    public void hideView() {
        if (mFloatView != null) {
            mMenu.setVisibility(View.GONE);
            mFloatView.setVisibility(View.GONE);
        }
    }

    public void destoryView() {
        // mMenu is left as is; createView replaces it on the next showView.
        if (mFloatView != null && mFloatView.getParent() != null) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
        mFloatView = null;
        mActivity = null;
    }

    private LinearLayout createView() {
        LinearLayout root = new LinearLayout(mActivity);
        root.setTag("hw_float_view");
        root.setGravity(Gravity.CENTER_VERTICAL);
        ImageView button = new ImageView(mActivity);
        // getIdentifier looks the drawable up by name in the host package and returns 0 when it is
        // absent.
        button.setImageResource(mActivity.getResources().getIdentifier("hw_float_image", "drawable",
                mActivity.getPackageName()));
        button.setContentDescription("悬浮球");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenu.setVisibility(mMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        button.setOnTouchListener(new DragListener(root));
        root.addView(button);

        mMenu = new LinearLayout(mActivity);
        mMenu.setVisibility(View.GONE);
        // 10 dp in pixels; at density 3.0 the padding is 30 px.
        int padding = (int) (10 * mActivity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < MENU.length; i++) {
            TextView item = new TextView(mActivity);
            item.setText(MENU[i]);
            item.setTextColor(Color.WHITE);
            item.setBackgroundResource(mActivity.getResources().getIdentifier("hw_btn_ok", "drawable",
                    mActivity.getPackageName()));
            item.setPadding(padding, padding, padding, padding);
            // The tag is the menu index, which onClick passes on as the event code, so MENU order
            // fixes the codes.
            item.setTag(i);
            item.setOnClickListener(this);
            mMenu.addView(item);
        }
        root.addView(mMenu);
        return root;
    }

    @Override
    public void onClick(View item) {
        mMenu.setVisibility(View.GONE);
        if (mListener != null) {
            mListener.eventCode((Integer) item.getTag());
        }
    }

    /** 拖动浮标；移动不超过 touchSlop 时当作点击 */
    private static class DragListener implements View.OnTouchListener {
        private final View root;
        private float downX, downY, startX, startY;
        private boolean dragging;

        DragListener(View root) {
            this.root = root;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Returning false lets the button's own touch handling see DOWN, so a plain tap
                // still becomes a click.
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates, because the button moves under the finger and
                    // view-relative ones would shift with it.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = root.getX();
                    startY = root.getY();
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    // Once past the slop the drag sticks until release, even if the finger comes
                    // back near the start. Example: x 100 at DOWN, raw x 500 at DOWN, now 540, so
                    // the new x is 140.
                    if (dragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                        dragging = true;
                        root.setX(startX + dx);
                        root.setY(startY + dy);
                    }
                    // Consuming moves while dragging keeps them from the button's own handler.
                    return dragging;
                default:
                    // UP and CANCEL land here. Returning true after a drag stops the release from
                    // firing a click, and setPressed clears the pressed state that the skipped
                    // handler would have cleared.
                    if (dragging) {
                        v.setPressed(false);
                    }
                    return dragging;
            }
        }
    }
}
