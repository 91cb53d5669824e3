/*
 * Retry click handler bound to one LoadingFrameLayout3: if no errorClickListener is set the tap
 * does nothing, otherwise the layout shows loading before the listener runs.
 */
package com.valrenor.shopsave.utils.view.loading;

import android.view.View;

public class LoadingFrameRetryListener implements View.OnClickListener{

    public final LoadingFrameLayout3 frameLayout;

    public LoadingFrameRetryListener(LoadingFrameLayout3 loadingFrameLayout){
        this.frameLayout = loadingFrameLayout;
    }

    @Override
    public void onClick(View v) {
        if (frameLayout.errorClickListener == null) return;
        frameLayout.showLoading();
        frameLayout.errorClickListener.onErrorClick();
    }

}
