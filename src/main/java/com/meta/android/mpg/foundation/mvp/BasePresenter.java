/*
 * Holds the view it drives. showLoading and hideLoading forward to that view and do nothing when
 * it is null.
 */
package com.meta.android.mpg.foundation.mvp;

public class BasePresenter<V extends BaseView> {
    protected V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    protected void showLoading() {
        if (view != null) {
            view.showLoading();
        }
    }

    protected void hideLoading() {
        if (view != null) {
            view.hideLoading();
        }
    }
}
