package com.misaza.global.ui.dialog.manger;

/**
 * Hides the soft input of the dialog that a new one is shown over.
 */
class DelayedDialogTask implements Runnable {
    private final ManagedDialog dialog;

    DelayedDialogTask(ManagedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.hideSoftInput();
    }
}
