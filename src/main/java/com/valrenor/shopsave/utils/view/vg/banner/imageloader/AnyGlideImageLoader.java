package com.valrenor.shopsave.utils.view.vg.banner.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valrenor.shopsave.bean.entity.SimpleBannerInfo;

/**
 * Loads any banner entry with Glide: a SimpleBannerInfo by its getXBannerUrl(), anything else
 * (a URL string, a resource id, a Uri) as it is.
 */
public class AnyGlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Object model = path instanceof SimpleBannerInfo ? ((SimpleBannerInfo) path).getXBannerUrl() : path;
        Glide.with(context).load(model).centerCrop().into(imageView);
    }
}
