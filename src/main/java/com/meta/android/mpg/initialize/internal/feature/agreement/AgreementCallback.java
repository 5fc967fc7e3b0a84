/*
 * Reports whether the user agreed to the user agreement.
 */
package com.meta.android.mpg.initialize.internal.feature.agreement;

public interface AgreementCallback {
    void onResult(boolean agree);
}
