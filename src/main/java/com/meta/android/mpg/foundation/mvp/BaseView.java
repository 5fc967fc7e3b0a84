/*
 * What every view offers its presenter: showing and hiding a loading state.
 */
package com.meta.android.mpg.foundation.mvp;

public interface BaseView {
    void showLoading();

    void hideLoading();
}
