/*
 * Shows a rotate captcha: a decoded image the user turns by dragging a SeekBar, plus close and
 * refresh buttons, all reporting to a CaptchaActionCallback. Dragging rotates the image live;
 * releasing the bar sends the final angle through onVerify and disables the bar until showCaptcha
 * enables it again. While a captcha loads, startLoading spins the refresh button with a repeating
 * animator that stopLoading, a later startLoading or detaching cancels.
 */
package com.meta.android.mpg.assistant.feature.welfare.captcha;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meta.android.mpg.foundation.internal.ResourceUtil;
import com.meta.android.mpg.mix.codec.ImageDecoder;
import com.meta.android.mpg.mix.listener.ClickListener;
import com.meta.android.mpg.mix.model.CaptchaData;
import com.meta.android.mpg.mix.util.DisplayUtil;

/**
 * 图片旋转验证布局
 */
public class ImageRotateVerifyLayout extends LinearLayout implements CaptchaLayout {

    private TextView closeButton;
    private ImageView refreshButton;
    private SeekBar seekBar;
    private ImageView rotateImage;
    private TextView errorText;
    private CaptchaActionCallback actionCallback;
    /**
     * Spins the refresh icon during loading; replaced on each startLoading after the earlier one
     * is cancelled.
     */
    private ValueAnimator rotateAnimator;

    public ImageRotateVerifyLayout(Context context) {
        super(context);
        initViews();
    }

    public ImageRotateVerifyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ImageRotateVerifyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Only straightens the refresh button; the captcha image's rotation is reset separately by its
     * callers.
     */
    private void resetRotation() {
        refreshButton.setRotation(0);
    }

    /**
     * Pivots about the image centre using its current size, so the turn stays centred whatever
     * size layout gave the image.
     */
    private void setRotateAngle(int angle) {
        rotateImage.setPivotX(rotateImage.getWidth() / 2);
        rotateImage.setPivotY(rotateImage.getHeight() / 2);
        rotateImage.setRotation(angle);
    }

    private void initViews() {
        setPadding(0, 0, 0, DisplayUtil.dpToPx(getContext(), 10));
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayout(
            "mpg_layout_image_rotate_captcha_verify"), this);
        closeButton = findViewById(ResourceUtil.getId("tv_delete"));
        refreshButton = findViewById(ResourceUtil.getId("tv_refresh"));
        seekBar = findViewById(ResourceUtil.getId("search_bar"));
        rotateImage = findViewById(ResourceUtil.getId("iv_rotate_image"));
        errorText = findViewById(ResourceUtil.getId("tv_error_prompt"));
        closeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (actionCallback != null) {
                    actionCallback.onClose();
                }
            }
        });
        refreshButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (actionCallback != null) {
                    actionCallback.onRefresh();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Treats progress 100 as a full turn: progress 25 gives 25*360/100 = 90 degrees,
                // and integer division turns progress 1 into 3 degrees.
                int rotateAngle = (progress * 360) / 100;
                setRotateAngle(rotateAngle);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 开始拖动时不需要特殊处理
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same mapping as onProgressChanged, so the angle sent as a decimal string matches
                // what is on screen; disabling the bar afterwards blocks a second answer for this
                // captcha.
                int rotateAngle = (seekBar.getProgress() * 360) / 100;
                if (actionCallback != null) {
                    actionCallback.onVerify(String.valueOf(rotateAngle));
                }
                seekBar.setEnabled(false);
            }
        });
    }

    /**
     * Hides any error, cancels an earlier spin and starts a fresh one turning 0 to 360 degrees
     * each second without end; the end listener straightens the icon when the animator is
     * cancelled.
     */
    @Override
    public void startLoading() {
        errorText.setVisibility(GONE);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        resetRotation();
        rotateAnimator = ValueAnimator.ofFloat(0f, 360f).setDuration(1000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                refreshButton.setPivotX(refreshButton.getWidth() / 2);
                refreshButton.setPivotY(refreshButton.getHeight() / 2);
                float rotation = (float) animation.getAnimatedValue();
                refreshButton.setRotation(rotation);
            }
        });
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                resetRotation();
            }
        });
        rotateAnimator.start();
    }

    /**
     * Re-arms the layout for a new captcha by clearing the error, resetting rotation and progress
     * and enabling the bar. If the data, image info, image or decoded bitmap is missing, the image
     * view keeps whatever it held.
     */
    public void showCaptcha(CaptchaData captchaData) {
        errorText.setVisibility(GONE);
        rotateImage.setRotation(0);
        seekBar.setEnabled(true);
        seekBar.setProgress(0);
        if (captchaData != null) {
            if (captchaData.imageInfo != null) {
                if (captchaData.imageInfo.image != null) {
                    Bitmap bitmap = ImageDecoder.decode(captchaData.imageInfo.image);
                    if (bitmap != null) {
                        rotateImage.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    /**
     * Clears the image and shows the message, falling back to a fixed failure text when the
     * message is null or empty.
     */
    public void showErrorMessage(String message) {
        rotateImage.setImageResource(0);
        errorText.setVisibility(VISIBLE);
        errorText.setText(TextUtils.isEmpty(message) ? "验证失败" : message);
    }

    /**
     * The dialog dismisses right after calling this, so no success state is drawn here.
     */
    @Override
    public void showSuccess() {
    }

    @Override
    public void showFailure() {
        showErrorMessage("验证失败");
    }

    /**
     * Unlike showCaptcha this leaves the bar disabled, so no answer can be sent until new data
     * arrives.
     */
    @Override
    public void reset() {
        errorText.setVisibility(GONE);
        rotateImage.setRotation(0);
        rotateImage.setImageResource(0);
        seekBar.setEnabled(false);
        seekBar.setProgress(0);
    }

    /**
     * resetRotation runs here too so the icon is straight even when no animator was running.
     */
    @Override
    public void stopLoading() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
        resetRotation();
    }

    /**
     * Stops the infinite spin once the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
    }

    public void setActionCallback(CaptchaActionCallback callback) {
        this.actionCallback = callback;
    }
}
