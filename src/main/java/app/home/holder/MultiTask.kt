package app.home.holder

import com.valrenor.shopsave.bean.HomeModelVo
import com.valrenor.shopsave.bean.util.ExposureBean
import app.banner.BannerClickListener
import app.home2.HomeAdapter
import app.intl.JumpHelper
import com.valrenor.shopsave.R

/**
 * One class serves several callbacks. Each constructor fixes `taskType` and the types of
 * `arg1`..`arg3`, and each method casts them back to the types its constructor used. Calling a
 * method on an instance built by another constructor throws ClassCastException.
 */
class MultiTask : BannerClickListener {
    val arg1: Any?
    val arg2: Any?
    val arg3: Any?
    val taskType: Int


    constructor(arg1: HomeModelVo, arg2: HomeAdapter.OnItemListener?, arg3: HomeBannerHolder) {
        this.taskType = 0
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }

    /**
     * Does nothing when `contentData` or the entry at `position` is null. A banner without a jump
     * only sends a message to the listener, if there is one.
     */
    override fun reportItemClick(position: Int) {
        val homeModelVo = arg1 as HomeModelVo
        val listener = arg2 as HomeAdapter.OnItemListener?
        val fragment = arg3 as HomeBannerHolder
        val contentData = homeModelVo.contentData
        val carouselBannerVO = contentData?.get(position)
        if (carouselBannerVO != null) {
            if (carouselBannerVO.jump == null) {
                listener?.onResult(fragment.itemView.context.getString(R.string.banner_no_link))
            } else {
                // If `homeBean` or its model is null, the exposure fields fall back to -1, or -1L
                // for `layoutId`.
                JumpHelper.jump(
                    carouselBannerVO.jump,
                    fragment.itemView.context,
                    exposureBean = ExposureBean(
                        "home_model_1",
                        fragment.itemPosition,
                        carouselBannerVO.id,
                        position,
                        fragment.homeBean?.xRegionType ?: -1,
                        fragment.homeBean?.homeModelVo?.layoutId ?: -1L,
                        fragment.homeBean?.homeModelVo?.modelType ?: -1,
                        regionType2 = fragment.homeBean?.xRegionType2 ?: -1
                    )
                )
            }
        }
    }
}
