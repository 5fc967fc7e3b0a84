/*
 * Hosts the captcha in a dialog holding both a word layout and a rotate layout, shows whichever
 * matches the fetched data's mode, and acts as both the presenter's view and the layouts' action
 * callback. loadData starts the first fetch; a verify attempt goes to the presenter, and a token
 * closes the dialog with that token, while a rejection shows failure and refetches after 1.5
 * seconds. A failed fetch shows a toast and dismisses.
 */
package com.meta.android.mpg.assistant.feature.welfare.captcha;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meta.android.mpg.foundation.internal.ResourceUtil;
import com.meta.android.mpg.foundation.mvp.BaseMvpDialog;
import com.meta.android.mpg.foundation.view.LoadingView;
import com.meta.android.mpg.mix.model.CaptchaData;
import com.meta.android.mpg.mix.util.AppContextHolder;
import com.meta.android.mpg.mix.util.DisplayUtil;
import com.meta.android.mpg.mix.util.ToastUtil;

/**
 * 验证码 dialog
 */
public class WordCaptchaDialog extends BaseMvpDialog<CaptchaPresenter> implements CaptchaView,
    CaptchaActionCallback {

    private WordCaptchaLayout wordLayout;
    private ImageRotateVerifyLayout imageRotateLayout;
    private LoadingView loadingView;
    private ResultListener resultListener;
    /**
     * Main-thread handler for the delayed refresh; its callbacks are cleared before each new post
     * and on destroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private void resetLayout() {
        currentLayout().reset();
    }

    /**
     * Clearing pending callbacks first keeps at most one refresh queued when failures come
     * quickly; the 1500 ms delay leaves the failure state visible.
     */
    private void showFailureAndRefresh() {
        currentLayout().showFailure();
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                onRefresh();
            }
        }, 1500);
    }

    private void loadCaptcha() {
        presenter.fetchCaptcha();
    }

    /**
     * Width is 84% of the screen capped at 320 dp: a 1080 px screen at density 3 gives 907.2 px,
     * below the 960 px cap, so 907.
     */
    private int computeDialogWidth() {
        double dialogWidth = DisplayUtil.getScreenWidth(AppContextHolder.getContext()) * 0.84;
        int maxWidth = DisplayUtil.dpToPx(getActivity(), 320);
        return dialogWidth > maxWidth ? maxWidth : (int) dialogWidth;
    }

    /**
     * Requires the view's LayoutParams to be RelativeLayout.LayoutParams; any other type throws
     * ClassCastException.
     */
    private void setViewWidth(View view, int width) {
        RelativeLayout.LayoutParams layoutParams =
            (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
    }

    private void showImageRotateCaptcha(CaptchaData captchaData) {
        wordLayout.setVisibility(View.GONE);
        imageRotateLayout.setVisibility(View.VISIBLE);
        imageRotateLayout.showCaptcha(captchaData);
    }

    private void finishWithResult(String token) {
        currentLayout().showSuccess();
        if (resultListener != null) {
            resultListener.onResult(token);
        }
        dismiss();
    }

    private void showWordCaptcha(CaptchaData captchaData) {
        wordLayout.setVisibility(View.VISIBLE);
        imageRotateLayout.setVisibility(View.GONE);
        wordLayout.showCaptcha(captchaData);
    }

    private void verifyCaptcha(String verifyData) {
        presenter.checkCaptcha(verifyData);
    }

    /**
     * Chosen from the presenter's stored data, so before the first successful fetch this is the
     * word layout.
     */
    private CaptchaLayout currentLayout() {
        return presenter.isRevolveMode() ? imageRotateLayout : wordLayout;
    }

    @Override
    protected CaptchaPresenter createPresenter() {
        return new CaptchaPresenter(this);
    }

    @Override
    public void onVerify(String verifyData) {
        loadingView.setVisibility(View.VISIBLE);
        verifyCaptcha(verifyData);
    }

    @Override
    public void showLoading() {
        // Before any captcha has arrived the layouts are empty, so the full-dialog loading view is
        // used; later refreshes use the current layout's own indicator.
        if (presenter.hasCaptchaData()) {
            currentLayout().startLoading();
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void showCaptcha(CaptchaData captchaData, String message) {
        // Null data means the fetch failed, and message then holds the requester's error text.
        if (captchaData != null) {
            if ("revolve".equals(captchaData.mode)) {
                showImageRotateCaptcha(captchaData);
            } else {
                showWordCaptcha(captchaData);
            }
        } else {
            ToastUtil.show(message);
            dismiss();
        }
    }

    @Override protected boolean isFullScreen() {
        return false;
    }

    @Override protected void initViews() {
        wordLayout = (WordCaptchaLayout) ResourceUtil.findView(getView(), "word_layout");
        imageRotateLayout = (ImageRotateVerifyLayout) ResourceUtil.findView(getView(),
            "image_rotate_layout");
        loadingView = (LoadingView) ResourceUtil.findView(getView(), "loading_view");
        wordLayout.setActionCallback(this);
        imageRotateLayout.setActionCallback(this);
        // Both layouts share one width, and the word image area is half as tall as it is wide,
        // e.g. 907 wide gives 453 high.
        int width = computeDialogWidth();
        setViewWidth(imageRotateLayout, width);
        setViewWidth(wordLayout, width);
        wordLayout.setContainerSize(width, width / 2);
    }

    @Override protected int getDialogHeight() {
        return LinearLayout.LayoutParams.MATCH_PARENT;
    }

    @Override protected void loadData() {
        loadCaptcha();
    }

    @Override protected String getDialogTag() {
        return "WordCaptchaDialog";
    }

    @Override public int getLayoutId() {
        return ResourceUtil.getLayout("mpg_dialog_word_captcha");
    }

    @Override public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        // Clears both indicators, since showLoading may have used either one.
        currentLayout().stopLoading();
    }

    @Override
    public void onVerifyResult(String verifyToken) {
        if (!TextUtils.isEmpty(verifyToken)) {
            finishWithResult(verifyToken);
        } else {
            showFailureAndRefresh();
        }
    }

    @Override
    public void onClose() {
        dismiss();
    }

    @Override
    public void onRefresh() {
        // The reset goes to the layout of the current mode, before the fetch may switch modes.
        resetLayout();
        loadCaptcha();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed refresh so it cannot fetch after the dialog is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public interface ResultListener {
        void onResult(String token);
    }
}
