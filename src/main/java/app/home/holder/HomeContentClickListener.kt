/*
 * Sends a carousel item click to JumpHelper with the item's jump and name and an ExposureBean
 * tagged "home_model_4". That bean records the holder's position, the item id and the clicked
 * index.
 */
package app.home.holder

import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.util.ExposureBean
import adapter.base.BaseListAdapter
import app.intl.JumpHelper

class HomeContentClickListener(val holder: HomeCarouselHolder) : BaseListAdapter.OnItemClickListener<ContentData>{
    override fun onItemClick(position: Int, data: ContentData) {
        // A missing homeBean or homeModelVo field falls back to -1 (-1L for layoutId), so the
        // ExposureBean always gets numbers.
        JumpHelper.jump(
            data.jump,
            holder.context,
            data.name,
            ExposureBean(
                "home_model_4",
                holder.itemPosition,
                data.id,
                position,
                holder.homeBean?.xRegionType ?: -1,
                holder.homeBean?.homeModelVo?.layoutId ?: -1L,
                holder.homeBean?.homeModelVo?.modelType ?: -1,
                regionType2 = holder.homeBean?.xRegionType2 ?: -1
            )
        )
    }
}
