// Stand-in for EasyFloat (not served by Maven Central): one draggable app-wide float window in the system overlay layer.
package com.lzf.easyfloat;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.lzf.easyfloat.permission.PermissionUtils;

public final class EasyFloat {
    private static View appFloatView;
    private static WindowManager windowManager;
    private static boolean debug;

    private final Context context;
    /**
     * The show pattern is stored but never read, so every float goes into the system overlay
     * layer. EasyFloat instead places a CURRENT_ACTIVITY float inside the current activity, where
     * no overlay permission is needed.
     */
    private ShowPattern showPattern = ShowPattern.CURRENT_ACTIVITY;
    private boolean dragEnable = true;
    private int layoutId;
    private OnInvokeView invokeView;

    private EasyFloat(Context context) {
        this.context = context;
    }

    public static void init(Application application, boolean isDebug) {
        debug = isDebug;
    }

    public static EasyFloat with(Context context) {
        return new EasyFloat(context);
    }

    public EasyFloat setShowPattern(ShowPattern showPattern) { this.showPattern = showPattern; return this; }
    public EasyFloat setDragEnable(boolean dragEnable) { this.dragEnable = dragEnable; return this; }

    public EasyFloat setLayout(int layoutId, OnInvokeView invokeView) {
        this.layoutId = layoutId;
        this.invokeView = invokeView;
        return this;
    }

    /** Shows the window over every app screen; without the overlay permission nothing is shown. */
    @SuppressLint("ClickableViewAccessibility")
    public void show() {
        // A second show while a float is up does nothing, because this stub keeps a single app
        // float. EasyFloat keeps several floats apart by tag.
        if (appFloatView != null || !PermissionUtils.checkPermission(context)) return;
        Context app = context.getApplicationContext();
        View view = LayoutInflater.from(app).inflate(layoutId, null);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        if (dragEnable) {
            float[] last = new float[2];
            view.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    params.x += (int) (event.getRawX() - last[0]);
                    params.y += (int) (event.getRawY() - last[1]);
                    windowManager.updateViewLayout(v, params);
                }
                last[0] = event.getRawX();
                last[1] = event.getRawY();
                return false;
            });
        }
        windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, params);
        appFloatView = view;
        if (invokeView != null) invokeView.invoke(view);
    }

    public static boolean appFloatIsShow() {
        return appFloatView != null;
    }

    public static void dismissAppFloat() {
        if (appFloatView == null) return;
        windowManager.removeView(appFloatView);
        appFloatView = null;
    }

    public static View getAppFloatView() {
        return appFloatView;
    }
}
