/*
 * Carries the game's order into the pay flow: SdkCore.startPay sends only the goods id to the
 * pay/list request and then hands the whole object to PayListLayout as "data".
 */
package com.misaza.global;

/**
 * The game's order: goods, its own order number and the role that pays.
 */
public class OrderInfo {
    /**
     * Sent as "goodsId" in the pay/list request, so the server answers with the channels for this
     * goods id; it must be set before SDKManager.startPay.
     */
    private String goodsId;
    private String customMsg;
    private String cpOrder;
    private String roleId;
    private String serverId;
    private String roleName;
    private String serverName;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getCustomMsg() {
        return customMsg;
    }

    public void setCustomMsg(String customMsg) {
        this.customMsg = customMsg;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
