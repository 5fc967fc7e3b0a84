/*
 * A one-button message dialog. Its Builder stores title, message and button text in a Bundle that
 * becomes the fragment's arguments. onCreateDialog reads them back, so the text survives the
 * fragment being recreated.
 */
package com.meta.android.mpg.mix.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

/**
 * A dialog with a title, a message and one button that closes it.
 */
public class MessageDialog extends DialogFragment {

    /**
     * Returns a new, empty Builder.
     */
    public static Builder builder(Activity activity) {
        return new Builder();
    }

    public void show(FragmentManager manager) {
        show(manager, "MessageDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The keys read here must match the keys the Builder writes. A key never set yields null.
        Bundle args = getArguments();
        // With a null listener, the one button just closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getCharSequence("title"))
                .setMessage(args.getCharSequence("message"))
                .setPositiveButton(args.getCharSequence("confirm"), null)
                .create();
    }

    public static class Builder {
        /**
         * Collects the values until build attaches them to a new dialog.
         */
        private final Bundle args = new Bundle();

        public Builder setTitle(CharSequence title) {
            args.putCharSequence("title", title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            args.putCharSequence("message", message);
            return this;
        }

        public Builder setConfirmText(CharSequence text) {
            args.putCharSequence("confirm", text);
            return this;
        }

        public MessageDialog build() {
            MessageDialog dialog = new MessageDialog();
            // The Builder's own Bundle is attached to the dialog, not a copy of it.
            dialog.setArguments(args);
            return dialog;
        }
    }
}
