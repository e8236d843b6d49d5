// Stand-in for the Google Play billing helper's purchase: sku, developer payload and token.
package com.a.a.a;

public class m {
    private final String sku;
    private final String payload;
    private final String token;

    public m(String sku, String payload, String token) {
        this.sku = sku;
        this.payload = payload;
        this.token = token;
    }

    /** The sku. */
    public String a() {
        return sku;
    }

    /** The developer payload. */
    public String b() {
        return payload;
    }

    /** The purchase token. */
    public String c() {
        return token;
    }
}
