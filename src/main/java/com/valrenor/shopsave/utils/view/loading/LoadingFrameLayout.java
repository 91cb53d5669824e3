/*
 * Full-size overlay that shows one of a loading spinner, an error image with a message, a
 * network-error panel with a retry area, or a blank panel, inflated from layout_loading_frame and
 * hidden until a show call. showState is the single switch for which child is visible. showLoading
 * and showError set the text, image and click handlers and then call it; hide resets it. The
 * isError flag lets a normal hide leave an error on screen until hide(true) or showLoading clears
 * it.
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

public class LoadingFrameLayout extends FrameLayout {
    public ProgressBar progressBar;
    public LinearLayout blankLayout;
    public ImageView errorImage;
    public TextView errorText;
    public LinearLayout networkErrorLayout;
    public TextView networkErrorText;
    public LinearLayout networkRetryLayout;
    public TextView extraText;

    public ErrorClickListener errorClickListener;
    public View contentView;
    public int nullImgRes = R.mipmap.img_empty_list;//空列表
    /**
     * Set by showError and cleared by showLoading and a forced hide; while it is true, hide(false)
     * does nothing.
     */
    public boolean isError = false;

    public LoadingFrameLayout(Context context) {
        this(context, null);
    }

    public LoadingFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_loading_frame, null);
        progressBar = contentView.findViewById(R.id.progressBar);
        blankLayout = contentView.findViewById(R.id.blankLayout);
        errorImage = contentView.findViewById(R.id.errorImage);
        errorText = contentView.findViewById(R.id.errorText);
        networkErrorLayout = contentView.findViewById(R.id.networkErrorLayout);
        networkErrorText = contentView.findViewById(R.id.networkErrorText);
        extraText = contentView.findViewById(R.id.extraText);
        networkRetryLayout = contentView.findViewById(R.id.networkRetryLayout);
        addView(contentView, lp);
        blankLayout.setVisibility(GONE);
        setVisibility(GONE);
    }

    public interface ErrorClickListener {
        void onErrorClick();
    }

    private void setNetworkChange(Boolean isChange) {
        networkErrorLayout.setVisibility(isChange ? VISIBLE : GONE);
        errorImage.setVisibility(isChange ? GONE : VISIBLE);
        errorText.setVisibility(isChange ? GONE : VISIBLE);
    }

    public void hide(Boolean isForce) {
        // An overlay that is already GONE returns at once, without touching the error flag or the
        // text.
        if (getVisibility() == GONE) return;
        // A non-forced hide keeps an error visible: hide(false) right after showError leaves the
        // error on screen, while hide(true) clears it.
        if (isForce || !isError) {
            errorText.setText("");
            // -1 matches no case in showState, so this only hides every child.
            showState(-1, false);
            isError = false;
            setVisibility(GONE);
        }
    }

    /**
     * Every child is reset to GONE first, so each call shows at most one state. 0 with showBar
     * true shows the spinner, 0 with false the error image and text, 1 the network panel, and 2
     * the blank panel; any other value leaves all of them hidden.
     */
    public final void showState(Integer show, Boolean showBar) {
        networkErrorLayout.setVisibility(GONE);
        blankLayout.setVisibility(GONE);
        errorImage.setVisibility(GONE);
        errorText.setVisibility(GONE);
        if (progressBar.getVisibility() != GONE) progressBar.setVisibility(GONE);

        switch (show) {
            case 0:
                if (showBar) {
                    if (progressBar.getVisibility() != VISIBLE) progressBar.setVisibility(VISIBLE);
                    errorImage.setVisibility(GONE);
                    errorText.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() != GONE) progressBar.setVisibility(GONE);
                    errorImage.setVisibility(VISIBLE);
                    errorText.setVisibility(VISIBLE);
                }
                break;
            case 1:
                networkErrorLayout.setVisibility(VISIBLE);
                break;
            case 2:
                blankLayout.setVisibility(VISIBLE);
                break;
        }
    }

    public void showLoading() {
        isError = false;
        if (getVisibility() != VISIBLE) setVisibility(VISIBLE);
        showState(0, true);
    }

    public void showError(String errorStr) {
        errorImage.setImageResource(R.mipmap.img_load_error);
        errorText.setText(errorStr);
        // A tap anywhere on the overlay retries only when errorClickListener is set. It switches
        // to the spinner before calling the listener, so the loading state is already showing when
        // the listener runs.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (errorClickListener == null) return;
                showLoading();
                errorClickListener.onErrorClick();
            }
        });
        showState(0, false);
        isError = true;
        setVisibility(VISIBLE);
        // Any one marker selects the network panel. "Timeout (code:2)" matches, while "Failed
        // (code:12)" and "Failed (code:5)" do not, because each marker includes its closing
        // parenthesis; those keep the generic error view.
        if (errorStr.contains("(code:1)")||errorStr.contains("(code:2)")||errorStr.contains("(code:3)")||errorStr.contains("(code:4)")||errorStr.contains("(code:8)")||errorStr.contains("(wcode:")) {
            // This second showState call hides the error image and text that were just made
            // visible, leaving only the panel.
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
