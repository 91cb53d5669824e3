/*
 * Turns a banner click at a position into navigation. The position selects an entry from
 * homeModelVo.contentData. An entry with a jump opens it through JumpHelper with an ExposureBean
 * tagged "home_model_1". An entry without a jump sends the banner_no_link string to the listener
 * instead. The holder supplies the context and the positions used for exposure.
 */
package app.home.holder

import com.valrenor.shopsave.bean.HomeModelVo
import com.valrenor.shopsave.bean.util.ExposureBean
import app.banner.BannerClickListener
import app.home2.HomeAdapter
import app.intl.JumpHelper
import com.valrenor.shopsave.R

/**
 * The banner click of a home banner module. Its one constructor fixes `taskType` and takes the
 * module, the item listener and the banner holder, kept in typed fields.
 */
class MultiTask : BannerClickListener {
    val homeModelVo: HomeModelVo
    val listener: HomeAdapter.OnItemListener?
    val holder: HomeBannerHolder
    /**
     * The constructor only ever sets this to 0.
     */
    val taskType: Int


    constructor(homeModelVo: HomeModelVo, listener: HomeAdapter.OnItemListener?, holder: HomeBannerHolder) {
        this.taskType = 0
        this.homeModelVo = homeModelVo
        this.listener = listener
        this.holder = holder
    }

    override fun reportItemClick(position: Int) {
        val contentData = homeModelVo.contentData
        // A null contentData or a null entry means the click is ignored.
        val carouselBannerVO = contentData?.get(position)
        if (carouselBannerVO != null) {
            if (carouselBannerVO.jump == null) {
                // The listener is nullable, so with no listener the no-link message is not
                // delivered.
                listener?.onResult(holder.itemView.context.getString(R.string.banner_no_link))
            } else {
                // Missing homeBean fields fall back to -1 (-1L for layoutId) in the ExposureBean.
                JumpHelper.jump(
                    carouselBannerVO.jump,
                    holder.itemView.context,
                    exposureBean = ExposureBean(
                        "home_model_1",
                        holder.itemPosition,
                        carouselBannerVO.id,
                        position,
                        holder.homeBean?.xRegionType ?: -1,
                        holder.homeBean?.homeModelVo?.layoutId ?: -1L,
                        holder.homeBean?.homeModelVo?.modelType ?: -1,
                        regionType2 = holder.homeBean?.xRegionType2 ?: -1
                    )
                )
            }
        }
    }
}
