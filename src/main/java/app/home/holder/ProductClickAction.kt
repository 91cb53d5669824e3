/*
 * Click handler for a SelfProductHolder product that opens the product detail page and logs
 * analytics. For one layout type it may first block the click. It then derives a region id from
 * the holder's layoutType and sends it with the jump as the exposure region. Finally it picks an
 * analytics event by that same id. Because it is a (View) -> Unit, it can be passed wherever a
 * click lambda is expected.
 */
package app.home.holder

import analytics.EventLogger
import android.view.View
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.Jump
import com.valrenor.shopsave.bean.SelfProductBean
import com.valrenor.shopsave.bean.util.ExposureBean
import app.intl.JumpHelper

class ProductClickAction(
    val holder: SelfProductHolder,
    val product: SelfProductBean,
    val searchContent: String,
) : (View) -> Unit {

    override fun invoke(view: View) {

        when (holder.layoutType) {
            2021121307 -> {
                // A null homeBean gives a null parameter1, which is not 0, so the click goes on.
                // Only an explicit 0 shows the toast, and it stops before any jump or event.
                if (holder.homeBean?.parameter1 == 0) {
                    holder.showToast(holder.mContext.getString(R.string.p1111_part_170))
                    return
                }
            }
        }


        // Several layout types share an id: 2021121305 and 2021121501 both give 44, and 2021121303
        // and 2022010401 both give 31.
        val templateRegionId = when (holder.layoutType) {
            2021121301 -> {
                // 搜索结果
                29
            }

            2021121302 -> {
                // 个性化推荐
                30
            }

            2021121303 -> {
                31
            }

            2021121304 -> {
                32
            }

            2021121305 -> {
                44
            }

            2021121306 -> {
                49
            }

            2021121307 -> {
                50
            }

            2021121501 -> {
                44
            }

            2022010401 -> {
                31
            }

            2022012401 -> {
                // Only an Int sourceRegionType in the page JSON is used; a missing or non-Int
                // value gives -1.
                holder.mPageJson?.get("sourceRegionType") as? Int ?: -1
            }

            else -> {
                holder.homeBean?.xRegionType ?: -1
            }
        }

        val exposureBean = ExposureBean(
            "",
            holder.itemPosition,
            product.productId,
            -1,
            regionType = templateRegionId,
            layoutId = -1,
            modelType = 10,
            regionType2 = holder.homeBean?.xRegionType2 ?: -1
        )

        // 跳详情
        JumpHelper.jump(
            Jump(
                jumpType = 4,
                pageId = "40",
                gp1 = product.productId.toString()
            ),
            holder.mContext,
            exposureBean = exposureBean
        )

        // Ids with no branch, such as 44 or -1, log nothing. For example, layoutType 2021121303
        // yields 31 and logs self_cart_mtl_pro_click with the product id. The id 34 can only
        // arrive through the sourceRegionType or xRegionType paths, and searchContent is read only
        // in the 29 branch.
        when (templateRegionId) {
            29 -> {
                EventLogger.instance.logEvent(
                    holder.mContext, "search_result_click",
                    mapOf("searchContent" to searchContent)
                )
            }

            30 -> {
                EventLogger.instance.logEvent(
                    holder.mContext,
                    "self_pd_picked_for_you_pro",
                    mapOf("vL1" to product.productId)
                )
            }

            31 -> {
                EventLogger.instance.logEvent(
                    holder.mContext,
                    "self_cart_mtl_pro_click",
                    mapOf("vL1" to product.productId)
                )
            }

            32 -> {
                EventLogger.instance.logEvent(
                    holder.mContext,
                    "self_pro_by_coupon_pro_click",
                    mapOf("vL1" to product.productId)
                )
            }

            49 -> {
                EventLogger.instance.logEvent(
                    holder.mContext,
                    "flash_sale_pd_click",
                    mapOf("vL1" to product.productId)
                )
            }

            50 -> {
                EventLogger.instance.logEvent(
                    holder.mContext,
                    "new_user_pd_click",
                    mapOf("vL1" to product.productId)
                )
            }

            34 -> {
                EventLogger.instance.logEvent(
                    holder.mContext, "self_mid_p_click",
                    mapOf("vL1" to product.productId, "vL2" to (holder.homeBean?.parameter1 ?: 0L))
                )
            }
        }
    }
}
