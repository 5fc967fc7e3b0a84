/*
 * start keeps the callback in a static field and launches the screen in a new task, so it also
 * works from a non-activity context. The continue button takes the callback and clears the field
 * before finishing, so repeated taps find null and call nothing. A second start before continuing
 * replaces the earlier callback.
 */
package com.meta.android.mpg.initialize.internal.feature.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meta.android.mpg.foundation.internal.ResourceUtil;

/**
 * Tells of a new version; continuing closes the screen and calls onFinish once.
 */
public class UpdateDialogActivity extends Activity {
    private static UpdateCallback callback;

    public static void start(Context context, UpdateCallback updateCallback) {
        callback = updateCallback;
        context.startActivity(new Intent(context, UpdateDialogActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayout("mpg_activity_update"));
        findViewById(ResourceUtil.getId("mpg_update_continue")).setOnClickListener(v -> {
            UpdateCallback result = callback;
            callback = null;
            finish();
            if (result != null) {
                result.onFinish();
            }
        });
    }
}
