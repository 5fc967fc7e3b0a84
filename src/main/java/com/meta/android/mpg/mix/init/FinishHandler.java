/*
 * Final chain step: reports success to the init callback, then records completion in init stats.
 */
package com.meta.android.mpg.mix.init;

import com.meta.android.mpg.mix.stat.InitStat;

/**
 * 初始化完成收尾
 */
public class FinishHandler extends BaseHandler {

    @Override
    public void handle(InitContext context) {
        notifySuccess(context.callback);
        InitStat.onInitFinished();
    }
}
