package com.meta.android.mpg.account.internal.feature.realname;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meta.android.mpg.mix.compliance.ComplianceTaskHandler;
import com.meta.android.mpg.mix.exit.ExitHelper;
import com.meta.android.mpg.mix.lifecycle.ActivityTracker;

/**
 * Tells a child that they may not play now; the only way on is out of the game.
 */
public class ChildLimitHandler {
    private static final ChildLimitHandler INSTANCE = new ChildLimitHandler();

    public static ChildLimitHandler getInstance() {
        return INSTANCE;
    }

    /** The flow of the handler stops here. */
    public void show(String message, ComplianceTaskHandler handler) {
        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        new AlertDialog.Builder(activity)
                .setTitle("防沉迷提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ExitHelper.exit(activity);
                    }
                })
                .show();
    }
}
