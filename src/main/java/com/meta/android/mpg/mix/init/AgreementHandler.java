/*
 * Init step that gates the rest of the chain on the user agreement. If the agreement was already
 * accepted, the chain continues at once. Otherwise the agreement activity is launched with a
 * callback that continues the chain on acceptance, or reports failure code 6 on refusal and stops
 * there.
 */
package com.meta.android.mpg.mix.init;

import com.meta.android.mpg.initialize.internal.feature.agreement.AgreementCallback;
import com.meta.android.mpg.initialize.internal.feature.agreement.UserAgreementActivity;
import com.meta.android.mpg.mix.agreement.AgreementStore;
import com.meta.android.mpg.mix.util.Log;

/**
 * 用户协议
 */
public class AgreementHandler extends BaseHandler {

    private AgreementCallback agreementDialog = null;

    @Override
    public void handle(InitContext context) {
        Log.d("run UserAgreementHandler");
        if (AgreementStore.isAgreed(context.context)) {
            passNext(context);
        } else {
            agreementDialog = new AgreementCallback() {
                @Override
                public void onResult(boolean agree) {
                    if (agree) {
                        AgreementHandler.this.passNext(context);
                    } else {
                        AgreementHandler.this.notifyFail(context.callback, 6, "not agree user agreement");
                    }
                    // Drops the callback reference held while the activity is open, once either
                    // result arrives.
                    AgreementHandler.this.agreementDialog = null;
                }
            };
            UserAgreementActivity.start(context.context, agreementDialog);
        }
    }
}
