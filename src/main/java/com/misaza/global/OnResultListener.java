package com.misaza.global;

import android.content.Intent;

/**
 * Receives the outcome of a login or a payment; the Intent carries "state" and its data.
 */
public interface OnResultListener {
    void onResult(Intent intent);
}
