/*
 * Builds WindowManager.LayoutParams for the floating views: a wrap-content window anchored at the
 * top-left for the ball, and a zero-size window for touch handling. The window type depends on the
 * context: an Activity gets an application window tied to it, and any other context gets a system
 * overlay type picked by API level.
 */
package com.meta.android.mpg.mix.DD4;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

public class WindowParams {

    public static WindowManager.LayoutParams createParams(Context context ) {
        // Same as the two-argument form with isFullParent false, so the window is not focusable.
        return createParams(context, false);
    }

    public static WindowManager.LayoutParams createParams(Context context, boolean isFullParent) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        // NOT_TOUCH_MODAL lets touches outside the window reach windows behind it,
        // WATCH_OUTSIDE_TOUCH still reports them as outside events, LAYOUT_NO_LIMITS lets the
        // window extend past the screen, and NOT_FOCUSABLE leaves key input with the app window.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (isFullParent) {
            // Full-parent windows drop only NOT_FOCUSABLE, so they can take key focus and input.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }

        if (context != null && context instanceof Activity) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            // Traced: API 23 gives TYPE_TOAST, or TYPE_PHONE for the manufacturer checked below;
            // API 25 gives TYPE_PHONE; API 26 and above give TYPE_APPLICATION_OVERLAY; below API
            // 19 gives TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                    if (!"Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                    } else {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                    }
                }
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        // RGBA_8888 keeps per-pixel alpha, and LEFT|TOP gravity makes the x and y offsets count
        // from the top-left corner.
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }

    public static WindowManager.LayoutParams createTouchParams(Context context) {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        // Zero width and height give a window that covers no screen area.
        p.width = 0;
        p.height = 0;
        p.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        p.gravity = Gravity.LEFT | Gravity.TOP;
        // Same type rules as createParams, except that API 19 to 24 always use TYPE_TOAST with no
        // manufacturer branch.
        if (context != null && context instanceof Activity) {
            p.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                    p.type = WindowManager.LayoutParams.TYPE_TOAST;
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        p.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        p.type = WindowManager.LayoutParams.TYPE_PHONE;
                    }
                }
            } else {
                p.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        return p;
    }

}
