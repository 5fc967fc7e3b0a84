/*
 * Only displays the maintenance layout, with no buttons wired and no result reported back. start
 * adds FLAG_ACTIVITY_NEW_TASK, so the screen can be opened from an application context as well as
 * from an activity.
 */
package com.meta.android.mpg.initialize.internal.feature.maintenance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meta.android.mpg.foundation.internal.ResourceUtil;

/**
 * The notice shown while the platform's service is down.
 */
public class SystemMaintenanceActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SystemMaintenanceActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayout("mpg_activity_maintenance"));
    }
}
