/*
 * Shows a dialog for name and ID number and sends the trimmed values to the real-name checker.
 * When the checker accepts them, the dialog closes and control goes back to the compliance task
 * handler, which runs its check again. When it rejects them, only a toast with the server's
 * message appears, and the dialog stays open with its fields as typed so the player can correct
 * them and submit again. The one shared instance keeps a single checker that every submission
 * uses.
 */
package com.meta.android.mpg.account.internal.feature.realname;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.meta.android.mpg.foundation.internal.ResourceUtil;
import com.meta.android.mpg.mix.callback.ResultCallback;
import com.meta.android.mpg.mix.check.RealNameChecker;
import com.meta.android.mpg.mix.compliance.RealNameComplianceTaskHandler;
import com.meta.android.mpg.mix.entity.RealNameCheckResult;
import com.meta.android.mpg.mix.lifecycle.ActivityTracker;
import com.meta.android.mpg.mix.util.ToastUtil;

/**
 * Asks the player's name and ID number and submits them to the server.
 */
public class RealNameAuthHandler {
    private static final RealNameAuthHandler INSTANCE = new RealNameAuthHandler();
    private final RealNameChecker checker = new RealNameChecker();

    public static RealNameAuthHandler getInstance() {
        return INSTANCE;
    }

    /** Once the server accepts the real name, the handler checks again (a child gets the play timer); else its message is shown. */
    public void show(final RealNameComplianceTaskHandler handler) {
        // The dialog is attached to the activity that the tracker reports as current at the moment
        // show is called.
        final Dialog dialog = new Dialog(ActivityTracker.getInstance().getCurrentActivity());
        dialog.setTitle("实名认证");
        // Because the dialog is not cancelable, back or an outside tap cannot skip the check; it
        // closes only after an accepted submission.
        dialog.setCancelable(false);
        dialog.setContentView(ResourceUtil.getLayout("mpg_dialog_real_name"));
        final EditText name = dialog.findViewById(ResourceUtil.getId("mpg_real_name_name"));
        final EditText idCard = dialog.findViewById(ResourceUtil.getId("mpg_real_name_id_card"));
        dialog.findViewById(ResourceUtil.getId("mpg_real_name_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checker.verify(name.getText().toString().trim(), idCard.getText().toString().trim(),
                        new ResultCallback<RealNameCheckResult>() {
                            @Override
                            public void onSuccess(RealNameCheckResult result) {
                                dialog.dismiss();
                                handler.startCheck();
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                ToastUtil.show(message);
                            }
                        });
            }
        });
        dialog.show();
    }
}
