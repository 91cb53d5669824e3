/*
 * Pull-to-refresh header for a SmartRefreshLayout whose progress spinner, built in the constructor
 * from layout_sample_header, runs from onStartAnimator until onFinish. Other callbacks are left
 * empty, so drag progress, state changes and theme colours do not alter it.
 */
package com.valrenor.shopsave.utils.view.rv.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrenor.shopsave.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import com.scwang.smart.drawable.PaintDrawable;
import com.scwang.smart.drawable.ProgressDrawable;

/**
 * Pull-to-refresh header using the same spinner as XFooter. Here the animation starts in onStartAnimator, not in
 * onReleased.
 */
public class XHeader extends RelativeLayout implements RefreshHeader {

    public PaintDrawable progressDrawable;
    public ImageView iconView;

    public XHeader(Context context){
        this(context,null);
    }

    public XHeader(Context context,AttributeSet attributeSet){
        super(context, attributeSet, 0);
        inflate(context, R.layout.layout_sample_header, this);
        iconView = findViewById(R.id.xsmartrefresh_header_progress);
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.ClassicsHeader);
        progressDrawable = new ProgressDrawable();
        // Fixed colour; setPrimaryColors is empty, so theme colours never reach the spinner.
        progressDrawable.setColor(0xff666666);
        iconView.setImageDrawable(progressDrawable);
        ta.recycle();
        // With a null interpolator the fallback rotation runs at a constant rate.
        iconView.animate().setInterpolator(null);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header along with the content as it is pulled.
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

    /**
     * Nothing happens on release; the spin waits for onStartAnimator.
     */
    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        Drawable drawable = iconView.getDrawable();
        // Stops the drawable only if it is running; otherwise the view snaps back to 0 degrees at
        // once, which also replaces the long fallback rotation.
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            if (animatable.isRunning()) {
                animatable.stop();
            }
        } else {
            iconView.animate().rotation(0).setDuration(0);
        }
        // No extra delay is requested before the header closes.
        return 0;
    }


    @Override
    public boolean isSupportHorizontalDrag() {
        // false tells the layout not to pass horizontal drags to this header.
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

        iconView.setVisibility(View.VISIBLE);
        Drawable drawable = iconView.getDrawable();
        // An Animatable drawable animates itself; otherwise the view rotates 36000 degrees over
        // 100000 ms, that is 100 turns at one per second.
        if (drawable instanceof Animatable)
            ((Animatable) drawable).start();
        else
            iconView.animate().rotation(36000f).setDuration(100000);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }
}
