/*
 * Holds one order pushed by the notify server after payment: HClient parses each received JSON
 * line into this class with fastjson and passes it to the NofityCallback on its reading thread.
 */
package com.belrevex.fataccess.socketcommon.vo;

/**
 * An order the server pushes once it is paid.
 */
public class ChargeOrder {
    private String orderId;
    /**
     * uid and amount are boxed, so each stays null when the pushed JSON leaves its key out; check
     * for null before unboxing.
     */
    private Long uid;
    private Integer amount;
    private String itemName;
    private String callbackInfo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }
}
