/*
 * Binds the products of one order into RecyclerView rows and shapes each row by the adapter's
 * type: image size, divider, which price and quantity fields show, and an optional action button.
 * The owner pushes order state in through setOrderStatus and setCanCancelOrder, and
 * onBindViewHolder reads those fields at bind time, so they should be set before rows bind or the
 * list refreshed afterwards. The action button either opens the review screen or jumps to the
 * product page, logging an event each time. The delete icon opens the optional cancel popup, and
 * row taps go to the base adapter's item click listener.
 */
package com.valrenor.shopsave.adapter.self

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.product2.AddReviewsActivity
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.ShopsaveOrderProductDto
import com.valrenor.shopsave.bean.util.ExposureBean
import com.valrenor.shopsave.utils.help.JumpHelp
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.statistics.EventHelp
import app.display.DensityUtil
import com.valrenor.shopsave.utils.others.span.RoundBackgroundColorSpan
import com.valrenor.shopsave.utils.view.pop.self.CancelOrderPop

class SelfProductRvAdapter(
    private val context: Context,
    private val type: Int,
    private val mCancelOrderPop: CancelOrderPop? = null
) : BaseRvAdapter<ShopsaveOrderProductDto>() {

    /**
     * Pixel sizes for iv_img, picked by type 0, 1 and 2 respectively (68dp, 90dp, 105dp).
     */
    private val smallSize = DensityUtil.dp2px(context,68f)
    private val bigSize = DensityUtil.dp2px(context,90f)
    private val bigSize2 = DensityUtil.dp2px(context,105f)

    /**
     * Stays -1 until setOrderStatus is called; with -1, type 2 rows never show the action button.
     */
    private var mLastStatusBig = -1
    private var mLastStatusSmall = -1

    /**
     * mOrderId is passed to the review screen and mOrdernum is logged as vS1 in both button
     * events.
     */
    private var mOrderId = 0L
    private var mOrdernum = ""

    /**
     * While false, each bound row collapses its delete icon to zero size.
     */
    private var mCanCancelOrder = false

    public fun setOrderStatus(status1:Int,status2:Int,id:Long,ordernum:String){
        mLastStatusBig = status1
        mLastStatusSmall = status2
        mOrderId = id
        mOrdernum = ordernum
    }

    public fun setCanCancelOrder(canCancel:Boolean){
        this.mCanCancelOrder = canCancel
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_self_product_slide,parent,false)
        val myVh = MyVh(itemView)
        return myVh
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mDataList[position]
        val vh = holder as MyVh
        // Shrinks iv_delete to 0x0 instead of changing its visibility; nothing in this method
        // restores its size when cancelling is allowed.
        if (!mCanCancelOrder){
            val layoutParams = vh.iv_delete.layoutParams
            layoutParams.width = 0
            layoutParams.height = 0
            vh.iv_delete.layoutParams = layoutParams
        }
        if (data.cantItBeShipped){
            vh.tv_pro_tips.visibility = View.VISIBLE
        }else{
            vh.tv_pro_tips.visibility = View.GONE
        }

        // The divider shows only in type 1 lists and never above the first row.
        if (type == 1 && position != 0){
            vh.view_line.visibility = View.VISIBLE
        }else{
            vh.view_line.visibility = View.GONE
        }

        // Reset on every bind because holders are recycled; only the type 2 branch below shows the
        // button again.
        vh.tv_buy_now.visibility = View.GONE

        // 1: write a review, 2: buy again
        var btGoType = 0
        // Any type other than 0, 1 or 2 keeps the inflated image size and no button. Example: type
        // 2, status 3 and isReview 1 shows buy again with btGoType 2; isReview 0 shows reviews
        // with btGoType 1.
        when(type){
            0->{
                val layoutParams = vh.iv_img.layoutParams
                layoutParams.height = smallSize
                layoutParams.width = smallSize
                vh.iv_img.layoutParams = layoutParams
            }
            1->{
                val layoutParams = vh.iv_img.layoutParams
                layoutParams.height = bigSize
                layoutParams.width = bigSize
                vh.iv_img.layoutParams = layoutParams
            }
            2->{
                val layoutParams = vh.iv_img.layoutParams
                layoutParams.height = bigSize2
                layoutParams.width = bigSize2
                vh.iv_img.layoutParams = layoutParams

                if (mLastStatusBig == 3){
                    vh.tv_buy_now.visibility = View.VISIBLE
                    if (data.isReview==0){
                        vh.tv_buy_now.text = context.getString(R.string.reviews)
                        btGoType = 1
                    }else{
                        vh.tv_buy_now.text = context.getString(R.string.buy_again)
                        btGoType = 2
                    }
                }

                // Status 7 always shows buy again, whatever isReview is.
                if (mLastStatusBig == 7){
                    vh.tv_buy_now.visibility = View.VISIBLE
                    vh.tv_buy_now.text = context.getString(R.string.buy_again)
                    btGoType = 2
                }
            }
        }

        // A new listener is set on every bind and captures this row's btGoType and data; with
        // btGoType 0 a click does nothing.
        vh.tv_buy_now.setSingleClickListener{
            when(btGoType){
                1->{
                    AddReviewsActivity.goIntent(context,data.productId,mOrderId)
                    EventHelp.instance.logEvent(context,"self_od_review",mapOf(
                        "vS1" to mOrdernum,
                        "vL1" to mLastStatusBig,
                        "vL2" to data.productId))
                }
                2->{
                    // Opens the product through JumpHelp, passing the product id as a string and
                    // exposure page type 28.
                    JumpHelp.go(Jump(null, 4, null, "40", null, null, data.productId.toString()), context, cy_exposure = ExposureBean(pageType = 28))
                    EventHelp.instance.logEvent(context,"self_od_buy_again", mapOf("vS1" to mOrdernum,"vL1" to mLastStatusBig,"vL2" to data.productId))
                }
            }
        }

        Glide.with(context).load(data.proImg).placeholder(R.mipmap.ic_defalut_8).error(R.mipmap.ic_defalut_8).into(vh.iv_img)

        vh.tv_sku.text = data.showNorms

        // Type 0 shows formatSalePrice and number; every other type shows formatProPrice and
        // quantity.
        if(type == 0){
            vh.tv_sell.text = "${data.currency}${data.formatSalePrice}"
            vh.tv_number.text = "X${data.number}"
        }else{
            vh.tv_sell.text = "${data.currency}${data.formatProPrice}"
            vh.tv_number.text = "X${data.quantity}"
        }

        // The group buy label wins over the slash label. The rounded red span covers only the
        // label, so a 9-character label gets span 0 to 9, followed by a space and the title.
        if (data.groupBuy == 1 && data.location == 1){
            val text = context.getString(R.string.group_buy)
            val spanString = SpannableString(text + " " + data.title)
            val span = RoundBackgroundColorSpan(ContextCompat.getColor(context, R.color.red), 5f, 9,context)
            spanString.setSpan(span, 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            vh.tv_title.text = spanString
        }else if(data.isActivity==1){
            val text = context.getString(R.string.slash_item)
            val spanString = SpannableString(text + " " + data.title)
            val span = RoundBackgroundColorSpan(ContextCompat.getColor(context, R.color.red), 5f, 9,context)
            spanString.setSpan(span, 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            vh.tv_title.text = spanString
        }else {
            vh.tv_title.text = data.title
        }

        // Passes the position as it was at bind time, not the holder's current adapter position.
        vh.cons_main.setSingleClickListener {
            mOnItemClickListener?.baseRvItemClick(position,data)
        }

        // Does nothing when the adapter was built without a CancelOrderPop.
        vh.iv_delete.setSingleClickListener {
            mCancelOrderPop?.showPop()
        }
    }

    /**
     * Looks up every row view once when the holder is created, so binding only sets values.
     */
    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_pro_tips: TextView = itemView.findViewById(R.id.tv_pro_tips)
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_sku: TextView = itemView.findViewById(R.id.tv_sku)
        val tv_sell: TextView = itemView.findViewById(R.id.tv_sell)
        val tv_number: TextView = itemView.findViewById(R.id.tv_number)
        val iv_delete: ImageView = itemView.findViewById(R.id.iv_delete)
        val tv_buy_now: TextView = itemView.findViewById(R.id.tv_buy_now)
        val view_line: View = itemView.findViewById(R.id.view_line)
        val cons_main: ConstraintLayout = itemView.findViewById(R.id.cons_main)
    }
}
