/*
 * Load-more footer for a SmartRefreshLayout that shows a fixed-colour progress spinner and moves
 * with the content. The spinner starts when the drag is released, in onReleased, and stops in
 * onFinish; the other callbacks are left empty, so drag progress and state changes do not alter
 * it.
 */
package com.valrenor.shopsave.utils.view.rv.refresh;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrenor.shopsave.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import com.scwang.smart.drawable.PaintDrawable;
import com.scwang.smart.drawable.ProgressDrawable;

public class XFooter extends RelativeLayout implements RefreshFooter {

    public PaintDrawable progressDrawable;
    public ImageView iconView;

    public XFooter(Context context) {
        this(context, null);
    }

    public XFooter(Context context,AttributeSet attributeSet){
        super(context, attributeSet,0);
        inflate(context, R.layout.layout_sample_footer, this);
        iconView = findViewById(R.id.xsmartrefresh_footer_progress);
        // The colour is fixed here; setPrimaryColors below ignores theme colours.
        progressDrawable = new ProgressDrawable();
        progressDrawable.setColor(0xff666666);
        iconView.setImageDrawable(progressDrawable);
        // A null interpolator makes the fallback rotation linear, so its speed stays even.
        iconView.animate().setInterpolator(null);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer slide along with the content as it is dragged.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }


    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

        iconView.setVisibility(View.VISIBLE);
        Drawable drawable = iconView.getDrawable();
        // Animatable drawables run their own animation; anything else falls back to rotating the
        // view: 36000 degrees over 100000 ms is 100 turns at one turn per second.
        if (drawable instanceof Animatable)
            ((Animatable) drawable).start();
        else
            iconView.animate().rotation(36000f).setDuration(100000);

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        Drawable drawable = iconView.getDrawable();
        // Stops only a running animation; the fallback instead snaps the view back to 0 degrees
        // with a zero-length animation, replacing the spin.
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            if (animatable.isRunning()) {
                animatable.stop();
            }
        } else {
            iconView.animate().rotation(0).setDuration(0);
        }
        // Zero asks the layout for no extra delay before closing the footer.
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // false tells the layout this footer has no no-more-data display.
        return false;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }
}
