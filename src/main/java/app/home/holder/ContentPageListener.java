package app.home.holder;

import androidx.viewpager2.widget.ViewPager2;

import com.valrenor.shopsave.bean.ContentData;

import java.util.List;

public final class ContentPageListener extends ViewPager2.OnPageChangeCallback {

    public final List<List<ContentData>> items;

    public final BannerHolder presenter;

    public ContentPageListener(BannerHolder presenter, List<List<ContentData>> items) {
        this.presenter = presenter;
        this.items = items;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        presenter.index = position;
        // items is indexed by page position, so it needs one list per page, or get throws
        // IndexOutOfBoundsException.
        presenter.exposureData = items.get(position);
        presenter.reportExposure();
    }
}
