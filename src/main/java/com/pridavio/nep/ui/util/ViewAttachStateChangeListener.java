/*
 * Adapts View.OnAttachStateChangeListener so that only attach events reach onViewAttached and
 * detach events are ignored.
 */
package com.pridavio.nep.ui.util;

import android.view.View;

public  abstract class ViewAttachStateChangeListener implements View.OnAttachStateChangeListener {

    @Override
    public void onViewAttachedToWindow(View v) {
        onViewAttached(v);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }

    public abstract void onViewAttached(View view);
}
