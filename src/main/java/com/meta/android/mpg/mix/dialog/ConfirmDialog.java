/*
 * A confirm dialog configured through chained setters before show. onCreateDialog builds an
 * AlertDialog from the stored fields. onStart then replaces each button's click handling, so every
 * button closes the dialog only when configured to, and reports to the listener.
 */
package com.meta.android.mpg.mix.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

/**
 * A plain dialog with a title, a message and a negative and a positive button, each reported to
 * the {@link DialogListener} and each closing the dialog when asked to.
 */
public class ConfirmDialog extends DialogFragment {
    private String title;
    private CharSequence message;
    private String negativeText;
    private String positiveText;
    private boolean negativeDismiss;
    private boolean positiveDismiss;
    /**
     * A do-nothing default, so clicks are safe even when setListener is never called.
     */
    private DialogListener listener = new DialogListener();

    public static ConfirmDialog newInstance() {
        return new ConfirmDialog();
    }

    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog setNegativeButton(String text, boolean dismiss) {
        negativeText = text;
        negativeDismiss = dismiss;
        return this;
    }

    public ConfirmDialog setPositiveButton(String text, boolean dismiss) {
        positiveText = text;
        positiveDismiss = dismiss;
        return this;
    }

    public ConfirmDialog setListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(FragmentManager manager) {
        show(manager, "ConfirmDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The listeners are null here, because onStart replaces them once the buttons exist.
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeText, null)
                .setPositiveButton(positiveText, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set here rather than in the builder, so a button that must not dismiss keeps the dialog.
        AlertDialog dialog = (AlertDialog) getDialog();
        bind(dialog, DialogInterface.BUTTON_NEGATIVE, negativeDismiss);
        bind(dialog, DialogInterface.BUTTON_POSITIVE, positiveDismiss);
    }

    private void bind(AlertDialog dialog, final int which, final boolean dismiss) {
        // Replacing the button's own listener turns off AlertDialog's automatic dismiss. Closing
        // then happens only through the dismiss flag.
        dialog.getButton(which).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closing.
                if (dismiss) {
                    dismiss();
                }
                // Only the negative and positive buttons are bound, so any button other than
                // positive means cancel.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    listener.onConfirm();
                } else {
                    listener.onCancel();
                }
            }
        });
    }
}
