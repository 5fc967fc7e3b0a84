/*
 * Runs the real-name compliance step: handle stores the two callbacks and starts an asynchronous
 * check, and the result decides whether the flow continues at once or waits on a dialog. An empty
 * result, a failed check, a child-playing result or any other type continues through
 * ComplianceTaskHandler.proceed. A missing real name or a child limit instead hands this handler
 * to a dialog, and its getters expose the stored callbacks.
 */
package com.meta.android.mpg.mix.compliance;

import com.meta.android.mpg.account.constants.RealNameCheckType;
import com.meta.android.mpg.account.internal.feature.realname.ChildLimitHandler;
import com.meta.android.mpg.account.internal.feature.realname.ChildPlayingManager;
import com.meta.android.mpg.account.internal.feature.realname.RealNameAuthHandler;
import com.meta.android.mpg.mix.check.RealNameChecker;
import com.meta.android.mpg.mix.callback.ResultCallback;
import com.meta.android.mpg.mix.entity.RealNameCheckResult;
import com.meta.android.mpg.mix.analytics3.EventTracker;
import com.meta.android.mpg.mix.util.Log;

public class RealNameComplianceTaskHandler extends ComplianceTaskHandler {

    public static final String TAG = "GasssgGs";
    /**
     * One checker per handler instance, reused by every startCheck call.
     */
    private final RealNameChecker checker = new RealNameChecker();
    private ComplianceCallback callback;
    private ResultCallback resultCallback;

    public RealNameComplianceTaskHandler setCallback(ComplianceCallback callback) {
        this.callback = callback;
        return this;
    }

    public ResultCallback getResultCallback() {
        return resultCallback;
    }

    public ComplianceCallback getCallback() {
        return callback;
    }


    /**
     * 处理检查结果
     */
    private void handleCheckResult(RealNameCheckResult checkResult, ResultCallback resultCallback) {
        // The raw type from the result is mapped to the enum, and any type other than the three
        // listed cases falls to the final branch and simply continues.
        RealNameCheckType checkType = RealNameCheckType.getCheckType(checkResult.getType());
        if (checkType == RealNameCheckType.NO_REAL_NAME) {
            handleNoRealName();
        } else if (checkType == RealNameCheckType.CHILD_LIMIT) {
            handleChildLimit(checkResult.getMessage());
        } else if (checkType == RealNameCheckType.CHILD_PLAYING) {
            // For a child already playing, the flow is continued first and only then is the
            // playing info passed to ChildPlayingManager, so continuation does not depend on that
            // call.
            ComplianceTaskHandler.proceed(callback, resultCallback);
            ChildPlayingManager.getInstance().onChildPlaying(checkResult.getPlayingInfo(), checkResult.getMessage());
        } else {
            ComplianceTaskHandler.proceed(callback, resultCallback);
        }
    }

    private void handleChildLimit(final String message) {
        EventTracker.trackRealNameLimitDialogShow(RealNameCheckType.CHILD_LIMIT.getType());
        // The handler passes itself so the limit dialog can reach its callbacks; nothing here
        // calls proceed, so the chain waits on that dialog.
        ChildLimitHandler.getInstance().show(message, this);
    }

    private void handleNoRealName() {
        RealNameAuthHandler.getInstance().show(this);
    }

    /**
     * The anonymous callback reads the callback fields when the result arrives, so handle or
     * setCallback must have set them before the check completes.
     */
    public void startCheck() {
        EventTracker.trackRealNameCompliance();
        checker.check(new ResultCallback<RealNameCheckResult>() {
            @Override
            public void onSuccess(RealNameCheckResult checkResult) {
                if (checkResult != null) {
                    EventTracker.trackRealNameComplianceSuccess(checkResult.getType());
                    handleCheckResult(checkResult, resultCallback);
                } else {
                    ComplianceTaskHandler.proceed(callback, resultCallback);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // A null error message is tracked as an empty string, and any failure still lets
                // the compliance chain continue.
                EventTracker.trackRealNameControlFailed(errorCode, errorMessage == null ? "" : errorMessage);
                ComplianceTaskHandler.proceed(callback, resultCallback);
            }
        });
    }

    @Override
    public void handle(ComplianceCallback callback, ResultCallback resultCallback) {
        Log.i(TAG, "执行RealNameComplianceTaskHandler合规流程....");
        this.callback = callback;
        this.resultCallback = resultCallback;
        startCheck();
    }
}
