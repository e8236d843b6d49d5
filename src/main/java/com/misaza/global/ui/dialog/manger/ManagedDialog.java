package com.misaza.global.ui.dialog.manger;

import android.content.Intent;

/**
 * A dialog on DialogManager's stack of its activity.
 */
public interface ManagedDialog {
    boolean isClosed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void hideSoftInput();

    void disableAnimation();

    void show();

    void beforeClose();

    void close();
}
