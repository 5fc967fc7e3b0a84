/*
 * Ends the current app process at once by killing its own pid.
 */
package com.meta.android.mpg.mix.util;

import android.os.Process;

public class ProcessUtil {

    /** Ends this app's process. */
    public static void killProcess() {
        Process.killProcess(Process.myPid());
    }
}
