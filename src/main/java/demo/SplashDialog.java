/*
 * A full-screen dialog that shows the splash image centered on a background color until it is
 * dismissed.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.hcgx.atmzrxgd.meta.R;

/**
 * Full-screen splash shown while the game loads.
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Not cancelable, so Back and outside taps do not close it; it has to be dismissed in
        // code.
        setCancelable(false);
    }

    /**
     * The image view is built on each call and set as the content before show.
     */
    public void showSplash() {
        ImageView art = new ImageView(getContext());
        art.setImageResource(R.drawable.splash_art);
        art.setScaleType(ImageView.ScaleType.CENTER);
        art.setBackgroundResource(R.color.splash_background);
        setContentView(art);
        show();
    }
}
