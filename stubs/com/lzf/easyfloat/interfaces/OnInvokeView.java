// Stand-in for EasyFloat's OnInvokeView (not served by Maven Central): hands over a float window's inflated view.
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    void invoke(View view);
}
