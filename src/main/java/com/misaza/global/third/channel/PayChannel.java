/*
 * Enumerates payment channels, each with a numeric code, a display name, a validity flag and an
 * optional parent. MyCard sub-channels point at MY_CARD, which lets PayHelper and PayItemGroup
 * treat them as one family. fromCode maps the codes received as payId back to constants.
 */
package com.misaza.global.third.channel;

/**
 * 渠道枚举
 */
public enum PayChannel {
    GOOGLE_PLAY(2, "Google Pay"),

    MY_CARD(-2, "MyCard"),

    /**
     * Sub-channels take only the parent link from MY_CARD. Their codes 3 to 10 are what arrives as
     * payId and what buildPayParams sends in the type field.
     */
    MYCARDBILLING_ZH839(MY_CARD, 3, "中華支付行動電話帳單"),

    MYCARDBILLING_SNDH(MY_CARD, 4, "中華支付市內電話帳單"),

    MYCARDBILLING_TGD(MY_CARD, 5, "台灣大哥大電信"),

    MYCARDBILLING_YT(MY_CARD, 6, "亞太電信"),

    MYCARDBILLING_WB(MY_CARD, 7, "台灣之星"),

    MYCARDBILLING_YC(MY_CARD, 8, "遠傳電信"),

    MYCARDPOINT(MY_CARD, 9, "MyCard會員扣點"),

    MYCARDINGAME(MY_CARD, 10, "MyCard點卡儲值"),

    /**
     * __MAX__ is the only invalid constant, so fromCode skips it in the loop and returns it as the
     * not-found result.
     */
    __MAX__(false, -1, null);


    private final PayChannel parent;        //父渠道
    private final int code;                 //渠道代码
    private final String displayName;       //渠道名字
    private boolean valid = true;           //是否有效

    PayChannel(int code, final String name) {
        this.parent = null;
        this.code = code;
        this.displayName = name;
    }

    PayChannel(final PayChannel parent, int code, final String name) {
        this.parent = parent;
        this.code = code;
        this.displayName = name;
    }

    PayChannel(final boolean valid, int code, final String name) {
        this.parent = null;
        this.valid = valid;
        this.code = code;
        this.displayName = name;
    }

    PayChannel(final PayChannel parent, final boolean valid, int code, final String name) {
        this.parent = parent;
        this.valid = valid;
        this.code = code;
        this.displayName = name;
    }

    /**
     * Scans in declaration order and matches only valid constants. For example, code -2 returns
     * MY_CARD, while 99 or -1 falls through to __MAX__.
     */
    public static final PayChannel fromCode(int code) {
        for (PayChannel val : PayChannel.values()) {
            if (val.isValid() && val.getCode() == code)
                return val;
        }

        return __MAX__;
    }

    public boolean isValid() {
        return this.valid;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }

    public PayChannel getParent() {
        return parent;
    }
}
