/*
 * Ends the game in one of two ways. Inside the host app, the host bridge is asked to exit the
 * game. Standalone, the activity's task stack is finished and the process is killed. confirmExit
 * only shows a confirm dialog and calls the supplied callback on confirmation, leaving the actual
 * exit to that callback.
 */
package com.meta.android.mpg.mix.exit;

import android.app.Activity;

import com.meta.android.mpg.common.callback.OnExitCallback;
import com.meta.android.mpg.mix.dialog.ConfirmDialog;
import com.meta.android.mpg.mix.dialog.DialogListener;
import com.meta.android.mpg.mix.env.HostEnv;
import com.meta.android.mpg.mix.util.HostBridge;
import com.meta.android.mpg.mix.util.ProcessUtil;

public class ExitHelper {

    /**
     * 退出逻辑
     *
     * @param activity 需要关闭的Activity
     */
    public static void exit(Activity activity) {
        if (HostEnv.getInstance().isInHostApp()) {
            HostBridge.exitGame();
        } else {
            if (activity != null) {
                activity.finishAffinity();
            }
            // Runs after finishAffinity even when activity was null.
            ProcessUtil.killProcess();
        }
    }

    /**
     * 询问用户是否退出，确认后回调 {@link OnExitCallback}
     *
     * @param activity     当前Activity
     * @param exitCallback 退出回调
     */
    public static void confirmExit(Activity activity, OnExitCallback exitCallback) {

        // activity must be non-null here, since its fragment manager is read to show the dialog.
        ConfirmDialog.newInstance()

                .setTitle("提示")

                .setMessage("您确定要退出当前游戏吗?")

                .setNegativeButton("取消", true)

                .setPositiveButton("确定", true)

                .setListener(new DialogListener() {

                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        if (null != exitCallback) {
                            exitCallback.exitGame();
                        }
                    }

                })

                .show(activity.getFragmentManager());

    }
}
