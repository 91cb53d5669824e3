/*
 * On each ViewPager2 page selection, records the position and that page's ContentData list on the
 * BannerHolder, then has it report exposure.
 */
package app.home.holder;

import androidx.viewpager2.widget.ViewPager2;

import com.valrenor.shopsave.bean.ContentData;

import java.util.List;

public final class ContentPageListener extends ViewPager2.OnPageChangeCallback {

    public final List<List<ContentData>> items;

    public final BannerHolder holder;

    public ContentPageListener(BannerHolder holder, List<List<ContentData>> items) {
        this.holder = holder;
        this.items = items;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        holder.index = position;
        // position must be below items.size(), or get throws IndexOutOfBoundsException.
        holder.exposureData = items.get(position);
        holder.reportExposure();
    }
}
