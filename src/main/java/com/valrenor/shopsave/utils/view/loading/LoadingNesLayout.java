/*
 * Full-size overlay that shows a Lottie loading animation, an icon with a message for error or
 * empty results, or a separate network-error panel, and swallows touches while visible. The
 * constructor inflates loading_nes_view, keeps its parts and starts hidden. The show methods
 * switch those parts through setLottieStatus and setNetworkChange, and hide removes the whole
 * overlay. Both retry areas call showLoading and then the listener given to setErrorClickListener.
 */
package com.valrenor.shopsave.utils.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.valrenor.shopsave.R;

public class LoadingNesLayout extends FrameLayout{


    public LottieAnimationView lottieView;
    public ImageView iconView;
    public TextView messageView;
    public RelativeLayout retryLayout;
    /**
     * Called after a retry tap; while null, retry taps do nothing.
     */
    public ErrorRetryListener retryListener;
    /**
     * True after showError or showEmpty, cleared by showLoading and hide.
     */
    public boolean errorShown = false;

    public LinearLayout networkLayout;
    public TextView networkMessageView;
    public LinearLayout networkRetryLayout;

    public LoadingNesLayout(Context context) {
        this(context,null);
    }

    public LoadingNesLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LoadingNesLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // -1 is MATCH_PARENT for both sides, so the inflated view fills this frame.
        LayoutParams layoutParams = new LayoutParams(-1,-1, Gravity.CENTER);

        View loadingView = LayoutInflater.from(context).inflate(R.layout.loading_nes_view,null);
        lottieView = loadingView.findViewById(R.id.lottie_view);
        iconView = loadingView.findViewById(R.id.icon_view);
        messageView = loadingView.findViewById(R.id.message_view);
        retryLayout = loadingView.findViewById(R.id.loading_relative);

        networkLayout = loadingView.findViewById(R.id.network_linear_layout);
        networkMessageView = loadingView.findViewById(R.id.network_message_view);
        networkRetryLayout = loadingView.findViewById(R.id.network_linear_layout2);

        addView(loadingView,layoutParams);
        // Stays hidden until one of the show methods makes it visible.
        setVisibility(View.GONE);
    }

    /**
     * true plays the animation and hides the icon and message; false pauses it and brings them
     * back.
     */
    private void setLottieStatus(Boolean status){
        if(status){
            lottieView.playAnimation();
            lottieView.setVisibility(VISIBLE);
            iconView.setVisibility(GONE);
            messageView.setVisibility(GONE);
        }else{
            lottieView.pauseAnimation();
            lottieView.setVisibility(GONE);
            iconView.setVisibility(VISIBLE);
            messageView.setVisibility(VISIBLE);
        }
    }

    private void setNetworkChange(Boolean status){
        networkLayout.setVisibility(status ? VISIBLE:GONE);
        iconView.setVisibility(status ? GONE:VISIBLE);
        messageView.setVisibility(status ? GONE:VISIBLE);
    }

    // Consumes all touches so the views underneath stay unreachable while shown
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void hide(){
        // Only a visible overlay resets errorShown.
        if(getVisibility() != GONE){
            setVisibility(GONE);
            errorShown = false;
        }
    }

    public void showLoading(){
        // Runs only while the icon and message or the network panel are shown (a retry). With
        // nothing shown yet, or the animation already up, it changes nothing.
        if (iconView.getVisibility() == GONE && networkLayout.getVisibility() != VISIBLE){
            return;
        }
        setVisibility(VISIBLE);
        // Must run before setLottieStatus(true), which hides again the icon and message that this
        // call makes visible.
        setNetworkChange(false);
        setLottieStatus(true);
        errorShown = false;
    }

    public void showError(final String message){
        // The click handler reads retryListener at tap time, so a later setErrorClickListener
        // still takes effect.
        iconView.setImageResource(R.drawable.ic_error);
        messageView.setText(message);
        retryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener == null) return;
                showLoading();
                retryListener.onErrorClick();
            }
        });
        // message must not be null: contains below would throw after the views were already
        // updated.
        setVisibility(VISIBLE);
        // This makes the icon and message visible; the network branch below hides them again.
        setLottieStatus(false);
        errorShown = true;
        // These error codes switch to the dedicated network error view
        if(message.contains("(code:1)") || message.contains("(code:2)") || message.contains("(code:3)") || message.contains("(code:4)") || message.contains("(code:8)")){
            setNetworkChange(true);
            // The network panel shows the same text as the hidden message view.
            networkMessageView.setText(message);
            networkRetryLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener == null) return;
                    showLoading();
                    retryListener.onErrorClick();
                }
            });
        } else {
            // Restores the icon and message in case an earlier call showed the network panel.
            setNetworkChange(false);
        }
    }

    public void showEmpty(final String message){
        iconView.setImageResource(R.drawable.ic_empty);
        messageView.setText(message);
        // Clearing the listener makes taps on the retry area do nothing for an empty result.
        retryLayout.setOnClickListener(null);
        setVisibility(VISIBLE);
        setLottieStatus(false);
        errorShown = true;
        // Hides a network panel left by an earlier showError.
        setNetworkChange(false);
    }

    public void setErrorClickListener(ErrorRetryListener retryListener){
        this.retryListener = retryListener;
    }

    /**
     * Callback fired by the retry areas after the overlay has switched back to loading.
     */
    public interface ErrorRetryListener{

        void onErrorClick();

    }
}
