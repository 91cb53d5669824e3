/*
 * Full-size overlay with a spinner, an error or empty-list image with a message, and a
 * network-error panel with a retry area, inflated from layout_loading_frame2 and hidden until a
 * show method runs. showState picks the visible child. showLoading, showError and showEmpty make
 * the overlay visible and then call it; hide resets it. This class keeps no error flag, so hide
 * dismisses whatever is showing.
 */
package com.valrenor.shopsave.utils.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrenor.shopsave.R;

public class LoadingFrameLayout2 extends FrameLayout {
    public ProgressBar progressBar;
    public ImageView errorImage;
    public TextView errorText;
    public LinearLayout networkErrorLayout;
    public TextView networkErrorText;
    public LinearLayout networkRetryLayout;

    public ErrorClickListener errorClickListener;
    public View contentView;
    /**
     * Image used by showEmpty; a setNullImg call takes effect at the next showEmpty.
     */
    public int nullImgRes = R.mipmap.img_empty_list2;//空列表

    public LoadingFrameLayout2(Context context) {
        this(context, null);
    }

    public LoadingFrameLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingFrameLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_loading_frame2, null);
        progressBar = contentView.findViewById(R.id.progressBar);
        errorImage = contentView.findViewById(R.id.errorImage);
        errorText = contentView.findViewById(R.id.errorText);
        networkErrorLayout = contentView.findViewById(R.id.networkErrorLayout);
        networkErrorText = contentView.findViewById(R.id.networkErrorText);
        networkRetryLayout = contentView.findViewById(R.id.networkRetryLayout);
        addView(contentView, lp);
        setVisibility(GONE);
    }

    public interface ErrorClickListener {
        void onErrorClick();
    }

    public void hide() {
        if (getVisibility() != GONE) {
            errorText.setText("");
            setVisibility(GONE);
            // -1 matches no case, so every child ends up GONE, ready for the next show call.
            showState(-1, false);
        }
    }

    /**
     * All four children go GONE before the switch. 0 with showBar true shows only the spinner, 0
     * with false the image and message, and 1 the network panel; any other value leaves everything
     * hidden.
     */
    public final void showState(Integer show, Boolean showBar) {
        networkErrorLayout.setVisibility(GONE);
        errorImage.setVisibility(GONE);
        errorText.setVisibility(GONE);
        progressBar.setVisibility(GONE);

        switch (show) {
            case 0:
                if (showBar) {
                    progressBar.setVisibility(VISIBLE);
                    errorImage.setVisibility(GONE);
                    errorText.setVisibility(GONE);
                } else {
                    progressBar.setVisibility(GONE);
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
        showState(0, true);
    }

    public void showError(String errorStr) {
        errorImage.setImageResource(R.mipmap.img_load_error);
        errorText.setText(errorStr);
        // A tap on the error retries only when a listener is set, and switches to the spinner
        // before the listener is called.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (errorClickListener == null) return;
                showLoading();
                errorClickListener.onErrorClick();
            }
        });
        setVisibility(VISIBLE);
        showState(0, false);
        // For example, "Timeout (code:4)" or any text containing "(wcode:" selects the network
        // panel, while "(code:5)" keeps the generic error image.
        if (errorStr.contains("(code:1)")||errorStr.contains("(code:2)")||errorStr.contains("(code:3)")||errorStr.contains("(code:4)")||errorStr.contains("(code:8)")||errorStr.contains("(wcode:")) {
            // This second showState call hides the generic image and text again, leaving only the
            // panel with the same message.
            showState(1, false);
            networkErrorText.setText(errorStr);
            networkRetryLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (errorClickListener == null) return;
                    showLoading();
                    errorClickListener.onErrorClick();
                }
            });
        }
    }

    /**
     * Reuses the error image and text views with nullImgRes. It removes any content click listener
     * left by showError, so tapping an empty list does not retry.
     */
    public void showEmpty(String errorStr) {
        errorImage.setImageResource(nullImgRes);
        errorText.setText(errorStr);
        contentView.setOnClickListener(null);
        setVisibility(VISIBLE);
        showState(0, false);
    }

    public void setErrorClickListener(ErrorClickListener errorClickListener) {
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
