/*
 * Item click listener for the content list. It opens the clicked item's jump target through
 * JumpHelper and passes an ExposureBean tagged home_model_23.
 */
package app.home.holder

import adapter.base.BaseListAdapter
import app.intl.JumpHelper
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.util.ExposureBean

internal class ContentExposureListener(
    private val holder: ContentListViewHolder
) : BaseListAdapter.OnItemClickListener<ContentData> {
    override fun onItemClick(index: Int, item: ContentData) {
        // The bean holds the row position, the item id and the item's index within the list.
        // Missing homeBean or homeModelVo fields become -1, so the bean is still built.
        JumpHelper.jump(
            item.jump,
            this.holder.context,
            item.name,
            ExposureBean(
                "home_model_23",
                this.holder.position,
                item.id,
                index,
                this.holder.homeBean?.xRegionType ?: -1,
                this.holder.homeBean?.homeModelVo?.layoutId ?: -1L,
                this.holder.homeBean?.homeModelVo?.modelType ?: -1
            )
        )
    }
}
