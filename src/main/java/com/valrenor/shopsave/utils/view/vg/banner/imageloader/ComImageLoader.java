package com.valrenor.shopsave.utils.view.vg.banner.imageloader;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a banner entry (a URL string, a resource id, a Uri) with Glide, showing the given colour until it arrives.
 */
public class ComImageLoader extends ImageLoader {
    private final int placeholderColor;

    public ComImageLoader(int placeholderColor) {
        this.placeholderColor = placeholderColor;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).placeholder(new ColorDrawable(placeholderColor)).into(imageView);
    }
}
