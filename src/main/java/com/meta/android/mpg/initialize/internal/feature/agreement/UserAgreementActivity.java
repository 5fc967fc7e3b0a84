/*
 * start parks the callback in a static field and launches the screen in a new task, so it also
 * works from a non-activity context. Both buttons go through report. report takes the callback and
 * clears the field before anything else, so a second tap finds nothing to call. Consent is stored
 * and the screen is finished before the callback runs.
 */
package com.meta.android.mpg.initialize.internal.feature.agreement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meta.android.mpg.foundation.internal.ResourceUtil;
import com.meta.android.mpg.mix.agreement.AgreementStore;

/**
 * The user agreement: agree stores the consent; either answer is reported once and closes the screen.
 */
public class UserAgreementActivity extends Activity {
    private static AgreementCallback callback;

    /**
     * A second start before any answer replaces the earlier callback, and that earlier callback is
     * then never called.
     */
    public static void start(Context context, AgreementCallback agreementCallback) {
        callback = agreementCallback;
        context.startActivity(new Intent(context, UserAgreementActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayout("mpg_activity_user_agreement"));
        findViewById(ResourceUtil.getId("mpg_agreement_agree")).setOnClickListener(v -> report(true));
        findViewById(ResourceUtil.getId("mpg_agreement_disagree")).setOnClickListener(v -> report(false));
    }

    private void report(boolean agree) {
        AgreementCallback result = callback;
        callback = null;
        if (agree) {
            AgreementStore.setAgreed(this);
        }
        finish();
        if (result != null) {
            result.onResult(agree);
        }
    }
}
