/*
 * Plain bean for the server's response envelope, generic over the payload type T.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * The access server's answer: {success, code, desc, value}.
 */
public class ReturnValue<T> {
    /**
     * Set apart from code; nothing in this class ties the two together, so callers check both as
     * the server fills them.
     */
    private boolean success;
    private String code;
    private String desc;
    /**
     * Null until set; its type depends on the request the caller made.
     */
    private T value;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
