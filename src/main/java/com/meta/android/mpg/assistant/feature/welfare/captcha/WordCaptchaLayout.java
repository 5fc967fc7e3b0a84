/*
 * Shows a tap-the-words captcha: a WordImageView over the decoded picture, a title listing the
 * words to tap in order, and close and refresh buttons, all reporting to a CaptchaActionCallback.
 * The tap string WordImageView reports is passed unchanged to onVerify. During loading a progress
 * bar replaces the refresh button and the title shows a loading text; stopLoading restores the
 * button but leaves the title for showCaptcha, showSuccess or showFailure to set.
 */
package com.meta.android.mpg.assistant.feature.welfare.captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meta.android.mpg.foundation.internal.ResourceUtil;
import com.meta.android.mpg.foundation.view.captcha.WordImageView;
import com.meta.android.mpg.mix.codec.ImageDecoder;
import com.meta.android.mpg.mix.listener.ClickListener;
import com.meta.android.mpg.mix.model.CaptchaData;
import com.meta.android.mpg.mix.util.DisplayUtil;

import java.util.List;

/**
 * 文字验证码布局（点击模式）
 */
public class WordCaptchaLayout extends LinearLayout implements CaptchaLayout {

    private TextView closeButton;
    private ImageView refreshButton;
    private ProgressBar loadingProgress;
    private WordImageView wordView;
    private TextView titleText;
    private CaptchaActionCallback actionCallback;

    public WordCaptchaLayout(Context context) {
        super(context);
        initViews();
    }

    public WordCaptchaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WordCaptchaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setPadding(0, 0, 0, DisplayUtil.dpToPx(getContext(), 10));
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayout(
            "mpg_layout_word_captcha"), this);
        closeButton = findViewById(ResourceUtil.getId("tv_delete"));
        refreshButton = findViewById(ResourceUtil.getId("tv_refresh"));
        loadingProgress = findViewById(ResourceUtil.getId("rl_pb_word"));
        wordView = findViewById(ResourceUtil.getId("wordView"));
        titleText = findViewById(ResourceUtil.getId("bottomTitle"));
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
        // The tap string is built by WordImageView; this layout forwards it without checking it.
        wordView.setWordListener(new WordImageView.WordListener() {
            @Override
            public void onWordSelected(String taps) {
                if (actionCallback != null) {
                    actionCallback.onVerify(taps);
                }
            }
        });
    }

    @Override
    public void startLoading() {
        loadingProgress.setVisibility(VISIBLE);
        refreshButton.setVisibility(GONE);
        titleText.setTextColor(Color.BLACK);
        titleText.setText("数据加载中......");
    }

    /**
     * Sets the area in which WordImageView lays out the picture; the dialog passes its width and
     * half of that as height.
     */
    public void setContainerSize(int width, int height) {
        wordView.setContainerSize(width, height);
    }

    /**
     * Nothing changes unless data, word image, image info and word list are all present. Words are
     * joined with commas for the title, e.g. A, B and C give A,B,C, and setSize gets the word
     * count, so an empty list gives 0 and empty brackets. setUp is skipped when decoding fails.
     */
    public void showCaptcha(CaptchaData captchaData) {
        if (captchaData != null) {
            if (captchaData.wordImage != null) {
                if (captchaData.imageInfo != null) {
                    List<String> words = captchaData.imageInfo.words;
                    if (words != null) {
                        int wordsSize = words.size();
                        StringBuilder wordBuilder = new StringBuilder();
                        for (int i = 0; i < wordsSize; i++) {
                            wordBuilder.append(words.get(i));
                            if (i < wordsSize - 1) {
                                wordBuilder.append(",");
                            }
                        }
                        wordView.setVisibility(VISIBLE);
                        wordView.setSize(wordsSize);
                        titleText.setText("请依次点击" + "【" + wordBuilder + "】");
                        titleText.setTextColor(Color.BLACK);
                        Bitmap bitmap = ImageDecoder.decode(captchaData.wordImage);
                        if (bitmap != null) {
                            wordView.setUp(bitmap);
                        }
                    }
                }
            }
        }
    }

    /**
     * Green title plus the view's own success state; the dialog dismisses immediately after.
     */
    @Override
    public void showSuccess() {
        titleText.setText("验证成功");
        titleText.setTextColor(Color.GREEN);
        wordView.showSuccess();
    }

    /**
     * The dialog calls this on a rejected or failed verify and refetches 1.5 seconds later.
     */
    @Override
    public void showFailure() {
        titleText.setText("验证失败");
        titleText.setTextColor(Color.RED);
        wordView.showFailure();
    }

    @Override
    public void reset() {
        // Only WordImageView is reset; the title keeps the failure text until startLoading or the
        // next captcha replaces it.
        wordView.reset();
    }

    @Override
    public void stopLoading() {
        // The loading title stays; showCaptcha replaces it when data arrives.
        loadingProgress.setVisibility(GONE);
        refreshButton.setVisibility(VISIBLE);
    }

    public void setActionCallback(CaptchaActionCallback callback) {
        this.actionCallback = callback;
    }
}
