/*
 * Shows a one-button dialog with the failure message and code filled into a string resource.
 */
package com.meta.android.mpg.mix.pay;

import android.app.Activity;

import com.hcgx.atmzrxgd.meta.R;
import com.meta.android.mpg.mix.dialog.MessageDialog;

/**
 * Tells the player that a payment failed.
 */
public class PayErrorHandler {

    /**
     * Needs an activity that can still show a dialog; msg comes before code in the format
     * arguments.
     */
    public static void showError(Activity activity, int code, String msg) {
        MessageDialog.builder(activity).setTitle(activity.getString(R.string.mpg_pay_failed))
                .setConfirmText(activity.getString(R.string.mpg_confirm))
                .setMessage(activity.getString(R.string.mpg_pay_failed_message, msg, code))
                .build()
                .show(activity.getFragmentManager());
    }
}
