/*
 * A DialogFragment base class. onCreate sets a title-less style and builds the presenter, so the
 * presenter exists before any view does. Because initViews runs before loadData, loading can rely
 * on the views already being found. onStart runs after view creation; it gives the window a
 * transparent background and sets its size: full width or wrap content, with the subclass's
 * height.
 */
package com.meta.android.mpg.foundation.mvp;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog whose work is done by its presenter: it inflates getLayoutId(), then calls initViews
 * and loadData.
 */
public abstract class BaseMvpDialog<P extends BasePresenter> extends DialogFragment {
    protected P presenter;

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract boolean isFullScreen();

    protected abstract int getDialogHeight();

    protected abstract String getDialogTag();

    protected abstract void initViews();

    protected abstract void loadData();

    public void show(Activity activity) {
        // The fragment is registered in the activity's fragment manager under the tag the subclass
        // supplies.
        show(activity.getFragmentManager(), getDialogTag());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        presenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(isFullScreen() ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT, getDialogHeight());
    }
}
