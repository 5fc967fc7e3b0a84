package com.meta.android.mpg.mix.dialog;

/**
 * The buttons of a {@link ConfirmDialog}; both do nothing until overridden.
 */
public class DialogListener {

    public void onConfirm() {
    }

    public void onCancel() {
    }
}
