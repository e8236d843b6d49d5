package com.misaza.global.listener;

/**
 * Told with true when the SDK shows its login dialog.
 */
public interface LoginDlgShowListener {
    void onResult(Boolean isShow);
}
