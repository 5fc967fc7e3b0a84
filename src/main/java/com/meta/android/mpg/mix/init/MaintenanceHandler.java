/*
 * Init step that continues only when the config marks the service available. A null config or an
 * unavailable service records a maintenance stat and opens the maintenance activity, ending the
 * chain there.
 */
package com.meta.android.mpg.mix.init;

import com.meta.android.mpg.initialize.internal.feature.maintenance.SystemMaintenanceActivity;
import com.meta.android.mpg.mix.bean.InitConfig;
import com.meta.android.mpg.mix.stat.InitStat;
import com.meta.android.mpg.mix.util.Log;

/**
 * 游戏维护公告
 */
public class MaintenanceHandler extends BaseHandler {
    @Override
    public void handle(InitContext context) {
        Log.d("run MaintenanceHandler");
        InitConfig config = context.config;
        if (config != null && config.serviceAvailable) {
            passNext(context);
            return;
        }
        InitStat.onMaintenance();
        SystemMaintenanceActivity.start(context.context);
    }
}
