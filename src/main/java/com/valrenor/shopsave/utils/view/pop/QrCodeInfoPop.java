/*
 * Shows a centred popup for a bitmap that offers to save the image to the photo album and, if the
 * bitmap holds a readable QR code, to pass on its content. showPop dims the activity window, opens
 * the popup and starts QR decoding on a two-thread pool. A successful decode stores the text and
 * posts a runnable to the main thread that reveals the second option. Results go back through the
 * nested listener: code 1 for a save and code 2 for the decoded text. activityDestroy dismisses
 * the popup and stops the pool when the host activity ends.
 */
package com.valrenor.shopsave.utils.view.pop;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrenor.shopsave.R;
import com.valrenor.shopsave.utils.others.file.XFileUtil;
import com.valrenor.shopsave.utils.others.old.QRCodeUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pub.devrel.easypermissions.EasyPermissions;

public class QrCodeInfoPop implements View.OnClickListener{

    private Context mContext;

    private Activity mActivity;

    private OnClickListener mOnClickListener;

    private TextView mTv_down;

    private TextView mTv_go;

    private View mView;

    private View mView1;

    private PopupWindow mPopupWindow;

    // Shows the "go" entry once a QR code has been recognised in the bitmap
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mTv_go.setVisibility(View.VISIBLE);
            mView1.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Built without a Looper argument, so it binds to the thread that constructs the popup; that
     * is how a decode result from a worker thread reaches the views.
     */
    private Handler mHandler = new Handler();

    private Bitmap mBitmap;

    /**
     * Reset to empty on each show so a result from an earlier bitmap is never sent under code 2;
     * it is written on a worker thread and read on click.
     */
    private String QrCodeInfo = "";

    private ExecutorService mExecutorService;

    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public QrCodeInfoPop(Activity activity, Context context, View view, OnClickListener listener){
        mActivity = activity;
        mContext = context;
        mView = view;
        mOnClickListener = listener;
        // Two threads let a save run while a decode is still in progress.
        mExecutorService = Executors.newFixedThreadPool(2);
        initView();
    }

    private void initView(){
        View popview = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_qrcode_info, null);
        mPopupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // A non-null background lets outside touches and the back key dismiss the popup on older
        // Android versions.
        mPopupWindow.setBackgroundDrawable( new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        // Undoes the dim from showPop (alpha 0.6 back to 1) on every dismissal, including outside
        // touches.
        mPopupWindow.setOnDismissListener(()->{
            PopWindowAlphaChnage.Companion.getInstance().animaChange(new float[]{0.6f, 1f}, mActivity.getWindow());
        });
        mTv_down = popview.findViewById(R.id.tv_down);
        mTv_go = popview.findViewById(R.id.tv_go);
        mView1 = popview.findViewById(R.id.view1);
        mTv_down.setOnClickListener(this);
        mTv_go.setOnClickListener(this);
        mTv_go.setVisibility(View.GONE);
        mView1.setVisibility(View.GONE);
    }


    public void showPop(Bitmap bitmap){
        // Returns early while the popup is showing, so a second call cannot swap the bitmap or
        // start another decode mid-display.
        if (mPopupWindow ==null || mPopupWindow.isShowing() || bitmap == null) return;
        QrCodeInfo = "";
        mTv_go.setVisibility(View.GONE);
        mView1.setVisibility(View.GONE);
        mBitmap = bitmap;
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                String info = QRCodeUtil.IdentificationQRCode(bitmap);
                if(!TextUtils.isEmpty(info)){
                    QrCodeInfo = info;
                    // A zero delay still moves the view changes onto the handler's thread, because
                    // views must not be touched from the worker.
                    mHandler.postDelayed(mRunnable,0);
                }
            }
        });
        PopWindowAlphaChnage.Companion.getInstance().animaChange(new float[]{1f, 0.6f}, mActivity.getWindow());
        mPopupWindow.showAtLocation(mView, Gravity.CENTER,  0, 0 );
    }

    private void dimmiss(){
        if(mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }

    public void activityDestroy(){
        if(mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
        if(!mExecutorService.isShutdown()){
            // shutdownNow interrupts running tasks, and the pool cannot take new work afterwards,
            // so the popup must not be shown or used again.
            mExecutorService.shutdownNow();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_down:
                // Without both storage permissions, the code requests them with request code 1 and
                // does not retry the save, so the user must tap again; the popup closes either
                // way.
                if(EasyPermissions.hasPermissions(mContext, permissions)) {
                    mExecutorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            String path = XFileUtil.saveBitmap2PhotoAlbum2(mContext, mBitmap);
                            if(!TextUtils.isEmpty(path)){
                                // Runs on a pool thread, so a listener that updates views must
                                // switch threads itself.
                                mOnClickListener.onClick(1, path);
                            } else{
                                mOnClickListener.onClick(1, "");
                            }
                        }
                    });
                }else {
                    EasyPermissions.requestPermissions(mActivity, mContext.getString(R.string.permission_request_tips2),
                            1,permissions);
                }
                dimmiss();
                break;
            case R.id.tv_go:
                // This option is visible only once QrCodeInfo is non-empty.
                mOnClickListener.onClick(2,QrCodeInfo);
                dimmiss();
                break;
            default:
                break;
        }
    }

    /**
     * code selects the action (1 is save, 2 is QR content), and path carries the saved path or the
     * decoded text.
     */
    public interface OnClickListener{
        void onClick(int code, String path);
    }
}
