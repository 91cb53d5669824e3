// Stand-in for ZXingLite 1.x's OnCaptureCallback (not served by Maven Central): a scanned text; true when the caller took it.
package com.king.zxing;

public interface OnCaptureCallback {
    boolean onResultCallback(String result);
}
