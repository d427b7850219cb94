package com.pritario.webviewsdklib.common;

/**
 * An EventBus event of the SDK: 10006 login (the user-info JSON, or null), 10007 logout (null),
 * 10008 pay (a PayResult, or null).
 */
public class EventParam {
    /**
     * The type of args depends on this code, so a receiver must check the code before casting.
     */
    private final int type;
    private final Object args;

    public EventParam(int type, Object args) {
        this.type = type;
        this.args = args;
    }

    public int getType() {
        return type;
    }

    public Object getArgs() {
        return args;
    }
}
