/*
 * Tracks page selection in a ViewPager for a HomeBannerHolder. Each selected page sets the
 * holder's index and, when homeModel has a ContentData at that position, stores it and triggers
 * exposure reporting. Scroll callbacks do nothing.
 */
package app.home.holder;

import androidx.viewpager.widget.ViewPager;

import com.valrenor.shopsave.bean.ContentData;
import com.valrenor.shopsave.bean.HomeModelVo;

import java.util.List;

public final class HomePageListener implements ViewPager.OnPageChangeListener {
    public final HomeModelVo homeModel;
    public final HomeBannerHolder holder;

    public HomePageListener(HomeBannerHolder holder, HomeModelVo homeModel) {
        this.holder = holder;
        this.homeModel = homeModel;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // index is set before the null checks, so it still updates when no exposure is reported.
        holder.index = position;
        List<ContentData> contentDataList = homeModel.getContentData();
        ContentData contentData = null;
        if (contentDataList != null) {
            contentData = contentDataList.get(position);
        }
        if (contentData == null) {
            return;
        }
        holder.exposureData = contentData;
        holder.reportExposure();
    }
}
