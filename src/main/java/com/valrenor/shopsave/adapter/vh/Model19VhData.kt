/*
 * Binds one cell of deal images. setData sets the image height from a fixed width-to-height ratio
 * and loads the image fitted inside the view with Glide. On click it opens the item's jump and
 * logs an event carrying its id. A null item leaves the view untouched.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.ContentData
import app.intl.JumpHelper
import com.valrenor.shopsave.utils.help.setSingleClickListener
import analytics.EventLogger
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.old.SizeUtils

class Model19VhData(val context: Context, itemView: View) : BaseHomeVh(context, itemView) {
    private val iv_img: ImageView = itemView.findViewById(R.id.iv_img)


    /**
     * Half of the screen width after 20dp is taken off, in pixels; integer division drops any odd
     * pixel.
     */
    private val imgWidth = (SizeUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 20f)) / 2


    fun setData(contentData: ContentData?) {
        if (contentData == null) {
            return
        }
        // Height is imgWidth / 0.656488, truncated: imgWidth 530 gives about 807.3, so 807px.
        val layoutParams: ViewGroup.LayoutParams = iv_img.layoutParams

        //图片宽高比例约为 0.656488
        layoutParams.height = (imgWidth / 0.656488).toInt()
        iv_img.layoutParams = layoutParams


        Glide.with(context)
            .load(contentData.img)
            .placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8)
            .transform(CenterInside())
            .into(iv_img)

        iv_img.setSingleClickListener {
            // The jump runs first; then the event deal_list_module_19 is logged with the item id.
            JumpHelper.jump(contentData.jump, context)
            EventLogger.instance.logEvent(context,"deal_list_module_19",
                mapOf("id" to contentData.id))
        }
    }
}
