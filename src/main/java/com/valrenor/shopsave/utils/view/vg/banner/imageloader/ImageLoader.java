package com.valrenor.shopsave.utils.view.vg.banner.imageloader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one banner entry into the ImageView that XBanner made for its page.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
