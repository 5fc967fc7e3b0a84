package com.meta.android.mpg.mix.compliance;

import com.meta.android.mpg.mix.check.RealNameChecker;
import com.meta.android.mpg.mix.callback.ResultCallback;
import com.meta.android.mpg.mix.entity.RealNameCheckResult;
import com.meta.android.mpg.mix.analytics3.EventTracker;
import com.meta.android.mpg.mix.util.Log;

public class RealNameComplianceTaskHandler extends ComplianceTaskHandler {

    public static final String TAG = "GasssgGs";
    private final RealNameChecker checker = new RealNameChecker();
    private ComplianceCallback callback;
    private com.meta.android.mpg.mix.callback.ResultCallback resultCallback;

    public RealNameComplianceTaskHandler setCallback(ComplianceCallback callback) {
        this.callback = callback;
        return this;
    }

    public com.meta.android.mpg.mix.callback.ResultCallback getResultCallback() {
        return resultCallback;
    }

    public ComplianceCallback getCallback() {
        return callback;
    }


    /**
     * 处理检查结果
     */
    private void handleCheckResult(RealNameCheckResult userInfo, com.meta.android.mpg.mix.callback.ResultCallback resultCallback) {
        com.meta.android.mpg.account.constants.RealNameCheckType checkType = com.meta.android.mpg.account.constants.RealNameCheckType.getCheckType(userInfo.getType());
        if (checkType == com.meta.android.mpg.account.constants.RealNameCheckType.NO_REAL_NAME) {
            handleNoRealName();
        } else if (checkType == com.meta.android.mpg.account.constants.RealNameCheckType.CHILD_LIMIT) {
            handleChildLimit(userInfo.getMessage());
        } else if (checkType == com.meta.android.mpg.account.constants.RealNameCheckType.CHILD_PLAYING) {
            ComplianceTaskHandler.proceed(callback, resultCallback);
            com.meta.android.mpg.account.internal.feature.realname.ChildPlayingManager.getInstance().onChildPlaying(userInfo.getPlayingInfo(), userInfo.getMessage());
        } else {
            ComplianceTaskHandler.proceed(callback, resultCallback);
        }
    }

    private void handleChildLimit(final String sdkToken) {
        EventTracker.trackRealNameLimitDialogShow(com.meta.android.mpg.account.constants.RealNameCheckType.CHILD_LIMIT.getType());
        com.meta.android.mpg.account.internal.feature.realname.ChildLimitHandler.getInstance().show(sdkToken, this);
    }

    private void handleNoRealName() {
        com.meta.android.mpg.account.internal.feature.realname.RealNameAuthHandler.getInstance().show(this);
    }

    public void startCheck() {
        EventTracker.trackRealNameCompliance();
        checker.check(new ResultCallback<RealNameCheckResult>() {
            @Override
            public void onSuccess(RealNameCheckResult userInfo) {
                if (userInfo != null) {
                    EventTracker.trackRealNameComplianceSuccess(userInfo.getType());
                    handleCheckResult(userInfo, resultCallback);
                } else {
                    ComplianceTaskHandler.proceed(callback, resultCallback);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                EventTracker.trackRealNameControlFailed(errorCode, errorMessage == null ? "" : errorMessage);
                ComplianceTaskHandler.proceed(callback, resultCallback);
            }
        });
    }

    @Override
    public void handle(ComplianceCallback callback, com.meta.android.mpg.mix.callback.ResultCallback resultCallback) {
        Log.i(TAG, "执行RealNameComplianceTaskHandler合规流程....");
        this.callback = callback;
        this.resultCallback = resultCallback;
        startCheck();
    }
}
