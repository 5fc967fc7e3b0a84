/*
 * Passes every click unchanged to onViewClick, the one method subclasses must implement.
 */
package com.meta.android.mpg.mix.listener;

import android.view.View;

public abstract class ClickListener implements View.OnClickListener {

    public abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }
}
