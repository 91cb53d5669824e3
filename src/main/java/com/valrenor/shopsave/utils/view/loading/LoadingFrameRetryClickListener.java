/*
 * Retry click handler for a LoadingFrameLayout3: when that layout has an errorClickListener, a
 * click switches it to loading and then calls the listener; otherwise the click is ignored.
 */
package com.valrenor.shopsave.utils.view.loading;

import android.view.View;

public class LoadingFrameRetryClickListener implements View.OnClickListener{

    public final LoadingFrameLayout3 frameLayout;

    public LoadingFrameRetryClickListener(LoadingFrameLayout3 loadingFrameLayout){this.frameLayout = loadingFrameLayout;}

    @Override
    public void onClick(View v) {
        if (frameLayout.errorClickListener == null) return;
        frameLayout.showLoading();
        frameLayout.errorClickListener.onErrorClick();
    }
}
