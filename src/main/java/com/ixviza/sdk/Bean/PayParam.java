/*
 * Mutable holder for the game's order, filled field by field through setters; toString lists every
 * field for logging.
 */
package com.ixviza.sdk.Bean;

/** 游戏传入的支付参数 */
public class PayParam {
    private String subject;// 商品名称
    /**
     * A float in whole currency units, unlike the cents used by PayParams; 6.0 means six units.
     */
    private float price;// 金额（元）
    private String cpOrderNo;// 游戏订单号
    private String roleId;
    private String roleName;
    private String serverId;
    private String customInfo;// 透传参数
    private String remark;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public void setCpOrderNo(String cpOrderNo) {
        this.cpOrderNo = cpOrderNo;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // Every field appears, with nulls printed as null, for example price=6.0,
        // cpOrderNo='null'.
        return "PayParam{subject='" + subject + "', price=" + price + ", cpOrderNo='" + cpOrderNo
                + "', roleId='" + roleId + "', roleName='" + roleName + "', serverId='" + serverId
                + "', customInfo='" + customInfo + "', remark='" + remark + "'}";
    }
}
