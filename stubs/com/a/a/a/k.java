// Stand-in for the Google Play billing helper's result: a response code and its message.
package com.a.a.a;

public class k {
    private final int response;
    private final String message;

    public k(int response, String message) {
        this.response = response;
        this.message = message;
    }

    /** The response code. */
    public int a() {
        return response;
    }

    /** The message. */
    public String b() {
        return message;
    }

    /** True when the response is 0 (OK). */
    public boolean c() {
        return response == 0;
    }
}
