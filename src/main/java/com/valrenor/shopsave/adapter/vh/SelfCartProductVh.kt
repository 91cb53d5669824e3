/*
 * Binds one cart item to a list row, showing its image, title, price, spec and quantity, styled by
 * whether the item is available. The select, remove and quantity controls never edit the bound
 * item themselves. Each posts an ETag8000Self on the default EventBus with mPosition and either
 * the item or a changed deep copy, so a subscriber elsewhere applies the change and rebinds. Image
 * and title taps go through goProduct, which opens the product detail or shows a toast, and logs
 * an event. setData reads the base holder's mHomeBean, so that must be set before it is called.
 */
package com.valrenor.shopsave.adapter.vh

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.home.HomeAllRvAdapter
import com.valrenor.shopsave.bean.CartItemDto
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.eventbus.ETag8000Self
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import com.valrenor.shopsave.utils.others.span.RoundBackgroundColorSpan
import org.greenrobot.eventbus.EventBus

class SelfCartProductVh(
    private val context: Context,
    itemView: View,
    private val type: Int,
    private val transferField: JSONObject? = null
) : BaseHomeVh(context, itemView) {

    /**
     * Assigned only in setData; the click listeners read it when tapped, so they act on the item
     * from the most recent bind.
     */
    private lateinit var mCartData: CartItemDto
    private val iv_choose = itemView.findViewById<ImageView>(R.id.iv_choose)
    private val iv_img = itemView.findViewById<ImageView>(R.id.iv_img)
    private val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
    private val tv_sku = itemView.findViewById<TextView>(R.id.tv_sku)
    private val tv_sell = itemView.findViewById<TextView>(R.id.tv_sell)
    private val tv_quantity_plus = itemView.findViewById<ImageView>(R.id.tv_quantity_plus)
    private val iv_quantity_reduce = itemView.findViewById<ImageView>(R.id.iv_quantity_reduce)
    private val tv_quantity_number = itemView.findViewById<TextView>(R.id.tv_quantity_number)
    private val tv_info = itemView.findViewById<TextView>(R.id.tv_info)
    private val tv_remove = itemView.findViewById<TextView>(R.id.tv_remove)

    fun setData(listener: HomeAllRvAdapter.OnHomeAllListener?) {
        // Copied to a local so the null check below smart-casts it; without cartData the method
        // returns before mCartData is set or any listener is attached, leaving visibility
        // unchanged.
        val mHomeBean = mHomeBean
        if (mHomeBean?.cartData == null) {
            return
        }
        itemView.visibility = View.VISIBLE

        mCartData = mHomeBean.cartData!!

        Glide.with(context)
            .load(mCartData.proImg)
            .placeholder(R.mipmap.ic_defalut_8)
            .error(R.mipmap.ic_defalut_8)
            .into(iv_img)

        iv_img.setSingleClickListener {
            goProduct(context, mCartData)
        }

        tv_title.setSingleClickListener {
            goProduct(context, mCartData)
        }

        tv_sell.text = "${mCartData.currency}${mCartData.formatSalePrice}"
        tv_sku.text = mCartData.showNorms
        val groupBuyBg: RoundBackgroundColorSpan
        // Only available == 1 gets the normal colours; any other value greys the row, shows
        // unavailableMsg and exposes the remove label. The span colour chosen here is used for the
        // group-buy label below.
        if (mCartData.available == 1) {//可用
            tv_info.visibility = View.GONE
            tv_title.setTextColor(ContextCompat.getColor(context, R.color.c6))
            tv_sell.setTextColor(ContextCompat.getColor(context, R.color.red))
            groupBuyBg = RoundBackgroundColorSpan(
                ContextCompat.getColor(context, R.color.red),
                5f,
                9,
                context
            )
            tv_remove.visibility = View.GONE
        } else {
            tv_info.visibility = View.VISIBLE
            tv_info.text = mCartData.unavailableMsg
            tv_title.setTextColor(ContextCompat.getColor(context, R.color.c5))
            tv_sell.setTextColor(ContextCompat.getColor(context, R.color.c5))
            groupBuyBg = RoundBackgroundColorSpan(
                ContextCompat.getColor(context, R.color.c4),
                5f,
                9,
                context
            )
            tv_remove.visibility = View.VISIBLE
        }
        // The label is prefixed only when both gourpBuy and location are 1. The span covers just
        // the label's characters, so for a label of length 3 it spans 0 to 3 and leaves the space
        // and title unstyled.
        if (mCartData.gourpBuy == 1 && mCartData.location == 1) {
            val title = "${context.getString(R.string.group_buy)} ${mCartData.title}"
            val ss = SpannableString(title)
            ss.setSpan(
                groupBuyBg,
                0,
                context.getString(R.string.group_buy).length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tv_title.text = ss
        } else {
            tv_title.text = mCartData.title
        }
        // Must run after mCartData is assigned, since the icon depends on its available and
        // isSelect.
        setSelect()
        iv_choose.setSingleClickListener {
            // The toggled state goes into a deep copy, so the bound item keeps its old isSelect
            // until the subscriber handles the event and rebinds. The second code in each 8001
            // event tells which control fired: 2021082804 select, 05 plus, 06 reduce, 07 number.
            if (mCartData.available == 0) {
                showToast(mCartData.unavailableMsg)
                return@setSingleClickListener
            }
            EventBus.getDefault().post(
                ETag8000Self(
                    8001,
                    2021082804,
                    mPosition,
                    mCartData.deepCopy().apply { isSelect = !isSelect }
                )
            )
        }
        // Removal posts code 8002 with the bound item itself rather than a copy.
        tv_remove.setSingleClickListener {
            EventBus.getDefault().post(
                ETag8000Self(
                    8002,
                    mPosition, mCartData
                )
            )
        }

        // Dimmed at quantity 1 or less, matching the reduce guard of quantity >= 2. For example,
        // quantity 1 shows alpha 0.5, and tapping reduce posts nothing.
        if (mCartData.quantity <= 1) {
            iv_quantity_reduce.alpha = 0.5f
        } else {
            iv_quantity_reduce.alpha = 1f
        }
        tv_quantity_number.text = mCartData.quantity.toString()
        tv_quantity_plus.setSingleClickListener {
            if (mCartData.available == 0) {//已失效
                return@setSingleClickListener
            }
            // Caps the quantity at 99. At 98 the copy carries 99; at 99 the tap is ignored.
            if (mCartData.quantity >= 99) {
                return@setSingleClickListener
            }
            EventBus.getDefault().post(
                ETag8000Self(
                    8001, 2021082805, mPosition,
                    mCartData.deepCopy().apply {
                        quantity += 1
                        // Any quantity change unselects the copy and sets needCaculateTotal, but
                        // only if it was selected; an unselected item leaves the flag untouched.
                        if (isSelect) {
                            isSelect = false
                            needCaculateTotal = true
                        }
                    }
                )
            )
        }

        iv_quantity_reduce.setSingleClickListener {
            if (mCartData.available == 0) {//已失效
                return@setSingleClickListener
            }
            if (mCartData.quantity >= 2) {
                EventBus.getDefault().post(
                    ETag8000Self(
                        8001, 2021082806, mPosition,
                        mCartData.deepCopy().apply {
                            quantity -= 1
                            if (isSelect) {
                                isSelect = false
                                needCaculateTotal = true
                            }
                        }
                    )
                )
            }
        }

        // Tapping the number posts a copy with the same quantity, changing only selection and
        // needCaculateTotal as above.
        tv_quantity_number.setSingleClickListener {
            if (mCartData.available == 0) {//已失效
                return@setSingleClickListener
            }
            EventBus.getDefault().post(
                ETag8000Self(
                    8001, 2021082807, mPosition,
                    mCartData.deepCopy().apply {
                        if (isSelect) {
                            isSelect = false
                            needCaculateTotal = true
                        }
                    }
                )
            )
        }

    }

    /**
     * reasonStatus 0 or 1 opens the product detail; any other value only shows unavailableMsg. The
     * analytics event is logged in both cases.
     */
    private fun goProduct(context: Context, cartData: CartItemDto) {
        if (cartData.reasonStatus != 0 && cartData.reasonStatus != 1) {
            showToast(cartData.unavailableMsg)
        } else {//跳转详情
            // The product id is passed as a string targetId.
            val jump = Jump(type = 4, target = "40", targetId = cartData.productId.toString())
            JumpHelp.go(jump, context, exposureBean = ExposureBean(pageType = 27))
        }
        EventHelp.getInstance().logEvent(context, "self_cart_go_pro",
            mapOf("vL1" to cartData.productId), transferField = transferField)
    }

    /**
     * Unavailable items always get the nochoose icon whatever isSelect holds; otherwise the icon
     * follows isSelect.
     */
    private fun setSelect() {
        if (mCartData.available == 1) {
            if (mCartData.isSelect) {
                iv_choose.setImageResource(R.mipmap.ic_cir_choose)
            } else {
                iv_choose.setImageResource(R.mipmap.ic_cir_unchoose)
            }
        } else {
            iv_choose.setImageResource(R.mipmap.ic_cir_nochoose)
        }
    }


}
