/*
 * Holds values fixed at construction. FloatBall adds marginLeft to the manager's offset when the
 * ball is expanded, and adds marginTop to the status bar height for y. The gravity enum has only
 * LEFT_TOP.
 */
package com.meta.android.mpg.assistant.feature.floatingball.ball;

import android.graphics.drawable.Drawable;

/**
 * Where the ball sits when expanded and what it shows.
 */
public class FloatBallConfig {
    public final int marginLeft;
    public final Drawable icon;
    public final Gravity gravity;
    public final int marginTop;

    public FloatBallConfig(int marginLeft, Drawable icon, Gravity gravity, int marginTop) {
        this.marginLeft = marginLeft;
        this.icon = icon;
        this.gravity = gravity;
        this.marginTop = marginTop;
    }

    public enum Gravity {
        LEFT_TOP
    }
}
