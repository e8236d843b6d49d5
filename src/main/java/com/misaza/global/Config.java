/*
 * Holds the settings that the game passes to SDKManager.init, and SdkCore keeps the passed object
 * in place of its own empty default. The request enums build every server URL from index 0 of the
 * server list, so that list must be set before any login or pay request.
 */
package com.misaza.global;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK settings given by the game before SDKManager.init.
 */
public class Config {
    private String gameId;
    private String productCode;
    private String productKey;
    private String projectId;
    private boolean log;
    /**
     * Stored as given; ServerApi.getUrl and PayOrderType.getUrl read index 0 on each call, so a
     * null or empty array makes building a URL throw.
     */
    private String[] urlServer;
    /**
     * Extra values keyed by name; a second put with the same key replaces the first, and an
     * unknown key reads as null.
     */
    private final Map<String, String> thirdExtra = new HashMap<>();

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public boolean isLog() {
        return log;
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    /* 服务器地址，第一个为当前使用的 */
    public String[] getUrlServer() {
        return urlServer;
    }

    public void setUrlServer(String[] urlServer) {
        this.urlServer = urlServer;
    }

    public String getThirdExtra(String key) {
        return thirdExtra.get(key);
    }

    public void putThirdExtra(String key, String value) {
        thirdExtra.put(key, value);
    }
}
