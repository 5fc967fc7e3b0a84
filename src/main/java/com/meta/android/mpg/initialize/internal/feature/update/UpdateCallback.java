/*
 * Called once the user has moved past the update notice.
 */
package com.meta.android.mpg.initialize.internal.feature.update;

public interface UpdateCallback {
    void onFinish();
}
