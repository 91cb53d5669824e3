/*
 * Binds AlderelStoreBean rows as deal, coupon or search-result rows, chosen once by the
 * constructor's viewType, which getItemViewType returns for every position. onCreateViewHolder
 * maps 1 and 3 to deal holders, 2 and 4 to coupon holders and any other value to search holders.
 * onBindViewHolder casts by the same split, so the two whens must stay in step. Deal rows show a
 * savings line driven by discountType, coupon rows show promo code, dates and name, and each row
 * gets a single-click handler.
 */
package alderel.list

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.base.BaseListAdapter
import app.alderel.BuyClickHandler
import app.alderel.CouponViewHolder
import app.alderel.DealViewHolder
import app.alderel.SearchResultViewHolder
import app.alderel.StoreDetailsClickHandler
import app.conversion.CvParamGenerator
import app.popup.CopyCodePopup
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.AlderelStoreBean
import com.valrenor.shopsave.utils.help.setSingleClickListener
import java.math.BigDecimal
import image.ImageLoader2
import com.bumptech.glide.Glide

class AlderelStoreAdapter(
    val context: Context,
    private val viewType: Int,
    val style: Int = -1,
    private val layoutType: Int = 0,
    val mCode: String = ""
) : BaseListAdapter<AlderelStoreBean>() {

    /**
     * Built once per adapter and shared by every coupon holder that onCreateViewHolder creates.
     */
    private val helper = CvParamGenerator(context)

    /**
     * Passed to BuyClickHandler for coupon rows and stays null unless a caller assigns it.
     */
    var copyCodePopup: CopyCodePopup? = null

    override fun getItemViewType(position: Int): Int = viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder.itemViewType) {
            // This branch is checked first, so a type such as 0 or 5 lands here and is bound with
            // an empty second argument.
            !in 1..4 -> {
                (holder as SearchResultViewHolder).bind(item, "")
            }

            1, 3 -> {
                (holder as DealViewHolder).apply {
                    ImageLoader2.load(item.image, context, Glide.with(context), R.drawable.img_loading)
                        .error(R.drawable.img_loading)
                        .into(logo)
                    titleView.text = item.name
                    // Both views are made visible again on each bind, because a recycled holder
                    // may still hold GONE from an item whose discountType hid them.
                    dateView.visibility = View.VISIBLE
                    buyView.visibility = View.VISIBLE
                    // Type 1 shows a percentage, type 2 a currency amount, and any other type
                    // hides the savings line and the buy view. For example, maxSize 12.37 is cut
                    // to one decimal with ROUND_DOWN, giving 12.3, shown as the save-up-to label
                    // followed by 12.3%.
                    when (item.discountType) {
                        // 数值无法换算（如 NaN）时显示 0.0
                        1 -> dateView.text = "${context.getString(R.string.string_save_up_to)} ${
                            try {
                                BigDecimal.valueOf(item.maxSize)
                                    .setScale(1, BigDecimal.ROUND_DOWN)
                                    .toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                        }%"
                        // The amount is taken from maxSizeFormat as it is, with no rounding here.
                        2 -> dateView.text =
                            "${context.getString(R.string.string_save_up_to)} ${currency.currencySymbol}${item.maxSizeFormat}"
                        else -> {
                            dateView.visibility = View.GONE
                            buyView.visibility = View.GONE
                        }
                    }
                    discountView.text = item.description
                    itemView.setSingleClickListener(block = StoreDetailsClickHandler(this, item))
                }
            }

            2, 4 -> {
                (holder as CouponViewHolder).apply {
                    // The popup is read once per bind, so setting copyCodePopup later does not
                    // reach rows that are already bound.
                    val promoPopup = copyCodePopup
                    ImageLoader2.load(item.image, context, Glide.with(context), R.drawable.img_loading)
                        .error(R.drawable.img_loading)
                        .into(logo)
                    // A null or empty name hides the title; the title is set visible again
                    // explicitly, since the holder may be recycled from a hidden row.
                    if (TextUtils.isEmpty(item.name)) {
                        titleView.visibility = View.GONE
                    } else {
                        titleView.text = item.name
                        titleView.visibility = View.VISIBLE
                    }
                    // All three coupon lines start hidden and are revealed only by the coupon
                    // fields below, so a row with no coupon shows just the logo and title.
                    discountView.visibility = View.GONE
                    codeView.visibility = View.GONE
                    dateView.visibility = View.GONE
                    val coupon = item.coupon
                    coupon?.let {
                        discountView.visibility = View.VISIBLE
                        // An empty promo code shows a generic discount label; a code such as
                        // SAVE10 shows as the coupon label followed by ": SAVE10".
                        if (TextUtils.isEmpty(coupon.couponPromocode)) {
                            discountView.text = context.getString(R.string.string_get_discount)
                        } else {
                            discountView.text = "${context.getString(R.string.string_coupon)}: ${coupon.couponPromocode}"
                        }
                        // The range appears only when both ends are non-empty; note that it goes
                        // into codeView, while couponName goes into dateView.
                        if (!TextUtils.isEmpty(coupon.couponDateStart) && !TextUtils.isEmpty(coupon.couponDateEnd)) {
                            codeView.visibility = View.VISIBLE
                            codeView.text = "${coupon.couponDateStart} — ${coupon.couponDateEnd}"
                        }
                        if (!TextUtils.isEmpty(coupon.couponName)) {
                            dateView.visibility = View.VISIBLE
                            dateView.text = coupon.couponName
                        }
                    }
                    itemView.setSingleClickListener(block = BuyClickHandler(this, item, promoPopup))
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Deal holders receive style, layoutType and mCode, coupon holders receive the shared
            // helper and style, and search holders receive a fixed 1.
            1, 3 -> DealViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_alderel_list_no_coupon, parent, false),
                context, style, layoutType, mCode
            )
            2, 4 -> CouponViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_alderel_list_has_coupon, parent, false),
                context, helper, style
            )
            else -> SearchResultViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_alderel_list_search, parent, false),
                context, 1
            )
        }
    }
}
