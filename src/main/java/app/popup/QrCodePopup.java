/*
 * Shows a QR code bitmap in a centered popup and decodes it with ZXing on a two-thread executor.
 * The share and scan views appear only once decoding yields text. Decoded text comes back through
 * handler, which re-checks that the bitmap is still current. Save and share taps report to
 * ResultCallback.
 */
package app.popup;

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

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import app.log.DebugLog;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import file.FileUtil;
import com.google.zxing.BinaryBitmap;
import pub.devrel.easypermissions.EasyPermissions;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import com.valrenor.shopsave.R;

public class QrCodePopup implements View.OnClickListener {
    public Activity activity;
    public PopupWindow popup;
    public View anchor;
    public Context context;
    public TextView saveButton;
    public TextView shareButton;
    public View scanView;
    public Bitmap qrBitmap;
    public QrCodePopup.ResultCallback resultCallback;
    /**
     * Shared by decoding and saving; after dismissAll shuts it down, further execute calls are
     * rejected, so the popup cannot be reused.
     */
    public ExecutorService executor;
    // Shows the extra actions once a QR code has been recognised.
    public Runnable showViewsTask = new Runnable() {
        @Override
        public void run() {
            shareButton.setVisibility(View.VISIBLE);
            scanView.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Bound to the Looper of the thread that builds the popup, so posted view updates run there.
     */
    public Handler handler = new Handler();
    /**
     * Decoded text for the current bitmap; empty until a decode succeeds, and reset by each
     * decodeAndShow.
     */
    public String result = "";
    public String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * type 1 is a save, where value is the gallery path or empty on failure; type 2 is a share,
     * where value is the decoded text.
     */
    public interface ResultCallback {
        void onResult(int type, String value);
    }

    public QrCodePopup(Activity activity, Context context, View view, ResultCallback resultCallback) {
        this.activity = activity;
        this.context = context;
        this.anchor = view;
        this.resultCallback = resultCallback;
        this.executor = Executors.newFixedThreadPool(2);
        View container = LayoutInflater.from(context).inflate(R.layout.pop_qr_code, null);
        popup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(android.R.style.Animation_Dialog);
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popup.setOnDismissListener(new WindowDimRestorer(this));
        saveButton = (TextView) container.findViewById(R.id.tv_save);
        shareButton = (TextView) container.findViewById(R.id.tv_share);
        scanView = container.findViewById(R.id.view_scan);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Hidden at start; only showViewsTask reveals them after a successful decode.
        shareButton.setVisibility(View.GONE);
        scanView.setVisibility(View.GONE);
    }

    public void dismissAll() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
        if (!executor.isShutdown()) {
            executor.shutdownNow();
        }
    }

    public void decodeAndShow(final Bitmap qrCode) {
        // Returns without effect if the popup is already showing or the bitmap is null, so a call
        // while visible cannot restart decoding.
        if (popup != null
                && !popup.isShowing()
                && qrCode != null) {
            // Clearing result and hiding the views keeps an earlier bitmap's text from being
            // shared for this one.
            result = "";
            qrBitmap = qrCode;
            shareButton.setVisibility(View.GONE);
            scanView.setVisibility(View.GONE);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    String text;
                    Bitmap bitmap = qrCode;
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // One int per pixel, read row by row with stride width; a 300x300 bitmap needs
                    // 90,000 entries.
                    int[] pixel = new int[width * height];
                    bitmap.getPixels(pixel, 0, width, 0, 0, width, height);
                    try {
                        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixel);
                        HybridBinarizer binarizer = new HybridBinarizer(source);
                        BinaryBitmap image = new BinaryBitmap(binarizer);
                        Result decoded = new QRCodeReader().decode(image);
                        StringBuilder str = new StringBuilder();
                        str.append("二维码识别结果：");
                        str.append(decoded.getText());
                        DebugLog.logInfo("IdentificationQRCode", str.toString());
                        text = decoded.getText();
                    } catch (NotFoundException | FormatException | ChecksumException e) {
                        e.printStackTrace();
                        DebugLog.logError("IdentificationQRCode","未能识别二维码");
                        text = "";
                    }
                    // Only ZXing's not-found, format and checksum exceptions are caught; they
                    // leave text empty, so nothing is posted and the views stay hidden.
                    if (!TextUtils.isEmpty(text)) {
                        final String decodedText = text;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The identity check drops late results: if A's decode ends after
                                // a call with B, qrBitmap is B and A's text is ignored.
                                if (qrBitmap == qrCode) {
                                    result = decodedText;
                                    showViewsTask.run();
                                }
                            }
                        });
                    }
                }
            });
            WindowDimmer.Companion.getInstance().dimWindow(new float[]{1.0F, 0.6F}, activity.getWindow(), -1L);
            // Decoding runs alongside showing, so the share and scan views can appear after the
            // popup is already on screen.
            popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Taps on views other than save and share do nothing.
        if (vid != R.id.tv_save) {
            if (vid == R.id.tv_share) {
                resultCallback.onResult(2, result);
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        } else {
            if (EasyPermissions.hasPermissions(context, permissions)) {
                // The save runs on the executor, so resultCallback is called from a worker thread,
                // not the handler's thread.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        String path = FileUtil.saveBitmapToGallery(context, qrBitmap);
                        if (!TextUtils.isEmpty(path)) {
                            resultCallback.onResult(1, path);
                        } else {
                            resultCallback.onResult(1, "");
                        }
                    }
                });
            } else {
                // Without both permissions nothing is saved; the request uses code 1.
                EasyPermissions.requestPermissions(activity, context.getString(R.string.permission_storage_rationale), 1, permissions);
            }
            // The popup closes at once on save, without waiting for the save task.
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }
}
