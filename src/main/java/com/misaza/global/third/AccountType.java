package com.misaza.global.third;

/**
 * Account kinds, with the value that the server uses for each.
 */
public enum AccountType {
    TOURIST(0),

    TWITTER(1);

    private final int value;

    AccountType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
