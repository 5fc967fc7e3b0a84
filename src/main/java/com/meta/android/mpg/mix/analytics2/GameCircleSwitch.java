package com.meta.android.mpg.mix.analytics2;

public class GameCircleSwitch {

    /**
     * Any reflection or cast failure yields false, so the switch stays off.
     */
    public static boolean isGameCircleOpen(){
        boolean value = false;
        try {
            value = (Boolean) AnalyticsBridge.getInstance().getAbTestValue("control_float_ball_game_circle_open", false);
        } catch (Exception ignored) {
        }
        return value;
    }

}
