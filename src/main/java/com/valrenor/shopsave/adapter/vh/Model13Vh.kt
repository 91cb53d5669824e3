/*
 * Binds a home module that shows one image card with a title and an action label. setData reads
 * only the first content entry and sizes the image height from the module's high and wide values
 * against a near-full-width basis. It then loads the picture with Glide and wires a click that
 * opens the entry's jump and reports exposure. Last, it styles both text views through HomeRvHelp.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.home.HomeRvHelp
import com.valrenor.shopsave.bean.HomeBean
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils
import kotlin.math.roundToInt

class Model13Vh(
    val context: Context,
    itemView: View
) : BaseHomeVh(context, itemView) {
    private val iv_bg: ImageView = itemView.findViewById(R.id.iv_bg)
    private val tv_go: TextView = itemView.findViewById(R.id.tv_go)
    private val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    /**
     * Width basis for the image in pixels: screen width minus 12dp, computed once per holder.
     */
    val allWidth = SizeUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 12f)

    fun setData(data: HomeBean) {
        val homeModelVo = data.homeModelVo
        // Returns before any view is touched when homeModelVo or contentData is null, contentData is
        // empty, or the first entry is null. Only that first entry is shown.
        val contentDataOne = (homeModelVo?.contentData ?: return).getOrNull(0)
        if (contentDataOne == null) {
            return
        }

        val layoutParams: ViewGroup.LayoutParams = iv_bg.layoutParams
        // When high is zero or negative, a fixed ratio sets the height; otherwise height =
        // allWidth * high / wide, so allWidth 1068, high 500 and wide 1000 give 534px.
        if (homeModelVo.high <= 0) {
            layoutParams.height = (allWidth * 1.2300088).roundToInt()
        } else {
            layoutParams.height = (allWidth * (homeModelVo.high.toFloat() / homeModelVo.wide)).roundToInt()
        }
        // Assigning the params back is what makes the view take the new height.
        iv_bg.layoutParams = layoutParams
        // The image is cropped first, then rounded by radius from BaseHomeVh; the same placeholder
        // shows while loading and on error.
        Glide.with(context)
            .load(contentDataOne.img)
            .placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8)
            .transform(
                MultiTransformation(
                    CenterCrop(), RoundedCorners(
                        radius
                    )
                )
            )
            .into(iv_bg)
        // Exposure fields come from mHomeBean rather than data, each falling back to -1 when
        // absent, with posi fixed at -99 and xPosition at -1.
        iv_bg.setSingleClickListener {
            JumpHelp.go(
                contentDataOne!!.jump,
                context,
                exposureData = ExposureBean(funSign = "", posi = -99, specialId = contentDataOne.id, xPosition = -1, regionType = mHomeBean?.homeModelVo?.regionType?:-1, layoutId = mHomeBean?.homeModelVo?.layoutId?:-1, modelType = mHomeBean?.homeModelVo?.modelType?:-1)
            )
        }

        // isTitleLine 0 keeps the title to one line; any other value lets it wrap.
        if (homeModelVo!!.isTitleLine==0){
            tv_title.setSingleLine()
        } else {
            tv_title.setSingleLine(false)
        }
        tv_title.text =homeModelVo.layoutTitle

        // The last argument is 1 for the title and 2 for the action label, the same split
        // Model14Vh uses.
        HomeRvHelp.setTextViewStyleHomeMode(tv_title, homeModelVo, 1)
        HomeRvHelp.setTextViewStyleHomeMode(tv_go, homeModelVo, 2)

    }

}
