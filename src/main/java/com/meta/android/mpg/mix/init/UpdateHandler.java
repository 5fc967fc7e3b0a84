/*
 * Init step that shows an update dialog when the config's update info asks for one, and continues
 * the chain only after that dialog reports it finished. Otherwise it continues at once.
 */
package com.meta.android.mpg.mix.init;

import com.meta.android.mpg.initialize.internal.feature.update.UpdateCallback;
import com.meta.android.mpg.initialize.internal.feature.update.UpdateDialogActivity;
import com.meta.android.mpg.mix.bean.UpdateInfo;
import com.meta.android.mpg.mix.util.AppContextHolder;
import com.meta.android.mpg.mix.util.Log;

/**
 * 游戏更新模块
 */
public class UpdateHandler extends BaseHandler {

    @Override
    public void handle(InitContext context) {
        Log.d("run GameUpdateHandler");
        UpdateInfo updateInfo = context.config.updateInfo;
        if (updateInfo != null && updateInfo.needUpdate()) {

            // 显示更新
            UpdateDialogActivity.start(AppContextHolder.getContext(), new UpdateCallback() {
                @Override
                public void onFinish() {
                    UpdateHandler.this.passNext(context);
                }
            });
        } else {
            passNext(context);
        }
    }
}
