/*
 * Full-size overlay that shows a shimmering skeleton while loading, or an empty-list image with a
 * message. It is inflated from layout_loading_frame3, with the skeleton layout nested inside
 * contentContainer. The skeleton layout comes from the first lfl3 attribute, falls back to
 * layout_shimmer_lines, and must contain a ShimmerFrameLayout with id shimmerLayout. showState
 * chooses the visible child and starts or stops the animation; showLoading and showEmpty make the
 * overlay visible and then call it.
 */
package com.valrenor.shopsave.utils.view.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrenor.shopsave.R;
import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;

public class LoadingFrameLayout3 extends FrameLayout {
    public FrameLayout contentContainer;
    public ShimmerFrameLayout shimmerLayout;
    public ImageView errorImage;
    public TextView errorText;
    public LinearLayout networkErrorLayout;
    public TextView networkErrorText;
    public LinearLayout networkRetryLayout;

    /**
     * Default skeleton layout, replaced in the constructor when the XML attribute is set.
     */
    public int shimmerLayoutRes = R.layout.layout_shimmer_lines;//骨架线条布局
    public ShimmerErrorClickListener errorClickListener;
    public View contentView;
    public int nullImgRes = R.mipmap.img_empty_list2;//空列表

    public LoadingFrameLayout3(Context context) {
        this(context, null);
    }

    public LoadingFrameLayout3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingFrameLayout3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_loading_frame3, null);
        contentContainer = contentView.findViewById(R.id.contentContainer);
        errorImage = contentView.findViewById(R.id.errorImage);
        errorText = contentView.findViewById(R.id.errorText);
        networkErrorLayout = contentView.findViewById(R.id.networkErrorLayout);
        networkErrorText = contentView.findViewById(R.id.networkErrorText);
        networkRetryLayout = contentView.findViewById(R.id.networkRetryLayout);

        // Index 0 is the first attribute declared in lfl3. If it is absent or attrs is null,
        // getResourceId returns the default already held in shimmerLayoutRes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.lfl3);
        shimmerLayoutRes = typedArray.getResourceId(0, shimmerLayoutRes);
        typedArray.recycle();

        View shimmerView = LayoutInflater.from(context).inflate(shimmerLayoutRes, null);
        shimmerLayout = shimmerView.findViewById(R.id.shimmerLayout);
        // An alpha highlight sweeps left to right every 800 ms with a 20-degree tilt, over content
        // kept at half opacity.
        Shimmer.Builder aBuilder = new Shimmer.AlphaHighlightBuilder()
                .setDirection(Shimmer.Direction.LEFT_TO_RIGHT).setDuration(800L);
        aBuilder.setTilt(20.0f);
        Shimmer shimmer = aBuilder.setBaseAlpha(0.5f).build();
        shimmerLayout.setShimmer(shimmer);

        // The skeleton sits inside contentContainer so that showState can show or hide it as one
        // view.
        contentContainer.addView(shimmerView);
        addView(contentView, lp);
        setVisibility(GONE);
    }

    public interface ShimmerErrorClickListener {
        void onErrorClick();
    }

    /**
     * All children and the skeleton container go GONE first. 0 with isShimmer true shows the
     * animated skeleton, 0 with false the image and message, and 1 the network panel; any other
     * value shows nothing.
     */
    public final void showState(Integer show, Boolean isShimmer) {
        networkErrorLayout.setVisibility(GONE);
        errorImage.setVisibility(GONE);
        errorText.setVisibility(GONE);
        contentContainer.setVisibility(GONE);

        // When not in skeleton mode, shimmerLayout.stopShimmer() runs before any state is shown.
        if (!isShimmer) shimmerLayout.stopShimmer();

        switch (show) {
            case 0:
                if (isShimmer) {//骨架线条
                    contentContainer.setVisibility(VISIBLE);//骨架线条布局
                    // 动画未启动且已附着到视图时启动动画
                    shimmerLayout.startShimmer();
                    errorImage.setVisibility(GONE);
                    errorText.setVisibility(GONE);
                } else {
                    contentContainer.setVisibility(GONE);//骨架线条布局
                    shimmerLayout.stopShimmer();
                    errorImage.setVisibility(VISIBLE);
                    errorText.setVisibility(VISIBLE);
                }
                break;
            case 1:
                networkErrorLayout.setVisibility(VISIBLE);
                break;
        }
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        // Loading always means the skeleton, so this call starts the shimmer animation.
        showState(0, true);
    }

    public void showEmpty(String errorStr) {
        // Reads nullImgRes at call time, so setNullImg must be called before showEmpty to take
        // effect. Clearing the content click listener means a tap on the empty state triggers no
        // handler.
        errorImage.setImageResource(nullImgRes);
        errorText.setText(errorStr);
        contentView.setOnClickListener(null);
        setVisibility(VISIBLE);
        showState(0, false);
    }

    public void setErrorClickListener(ShimmerErrorClickListener errorClickListener) {
        this.errorClickListener = errorClickListener;
    }

    public void setNullImg(Integer nullImgRes) {
        this.nullImgRes = nullImgRes;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
