package com.ixviza.sdk.Interface;

/** 浮标菜单事件：0 用户中心，1 社区，2 客服，3 隐藏 */
public interface FloatEventListener {
    /**
     * code is one of the four menu values listed above, 0 to 3.
     */
    void eventCode(int code);
}
