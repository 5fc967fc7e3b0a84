package com.meta.android.mpg.account.internal.feature.realname;

import android.os.Handler;
import android.os.Looper;

import com.meta.android.mpg.mix.entity.RealNameCheckResult;
import com.meta.android.mpg.mix.util.ToastUtil;

/**
 * Keeps a child's play within the time the server allows today.
 */
public class ChildPlayingManager {
    private static final ChildPlayingManager INSTANCE = new ChildPlayingManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            ChildLimitHandler.getInstance().show("您今日的游戏时间已用完，请合理安排游戏时间", null);
        }
    };

    public static ChildPlayingManager getInstance() {
        return INSTANCE;
    }

    /** Tells the child how long they may still play, and ends the game when that time is up. */
    public void onChildPlaying(RealNameCheckResult.PlayingInfo playingInfo, String message) {
        ToastUtil.show(message + "，今日还可游戏" + (playingInfo.remainingSeconds + 59) / 60 + "分钟");
        handler.removeCallbacks(timeUp);
        handler.postDelayed(timeUp, playingInfo.remainingSeconds * 1000);
    }
}
