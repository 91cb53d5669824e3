/*
 * Handles a tap on a color option. It acts only when the option's SkuSelect tag has type 1. It
 * then shows the color title beside the color label and picks an image from the color's
 * comma-separated property images. The chosen image is passed to the selector callback's
 * onMessage, and the selection is handed to SkuSelector.onOptionClick with true as the last
 * argument. Whether the product's main image may be used depends on selector.colorAutoSelected.
 */
package app.productsku

import android.text.TextUtils
import android.widget.ImageView
import com.valrenor.shopsave.bean.Norm
import com.valrenor.shopsave.bean.NormsType
import com.valrenor.shopsave.bean.SkuSelect
import com.google.android.flexbox.FlexboxLayout
import app.log.DebugLog

//颜色规格点击处理
internal class ColorSelectHandler(
    private val selector: SkuSelector,
    private val optionView: ImageView,
    private val norm: Norm,
    private val layoutColor: FlexboxLayout,
    private val normsGroup: NormsType
) : Function1<ImageView, Unit> {
    override fun invoke(it: ImageView) {
        DebugLog.logInfo(selector.tag, "color点击选中一个")
        // The cast throws if the view's tag is not a SkuSelect, so every color option must carry
        // one before it can be tapped.
        val select = optionView.tag as SkuSelect
        if (select.type == 1) {
            // For example, the title "Red" gives the label " : Red".
            val label = StringBuilder(" : ")
            label.append(norm.title)
            selector.colorValue.setText(label.toString())
            //找属性图里边的主图
            if (norm.propertyImgs != null) {
                // For example, "a.jpg,b.jpg" splits into [a.jpg, b.jpg].
                val imgUrlList: List<String?> = norm.propertyImgs!!.split(",")
                if (!imgUrlList.isEmpty()) {
                    var mainImg: String? = ""
                    // When the color was not auto-selected, the product main image is kept only if
                    // it appears among this color's images. Otherwise mainImg is cleared so the
                    // fallback below applies.
                    if (!(selector.colorAutoSelected)) {
                        mainImg = selector.productBean.productImg
                        if (imgUrlList.contains(selector.productBean.productImg)) {
                            DebugLog.logInfo(
                                selector.tag,
                                "点击时使用主图展示:" + selector.productBean.productImg
                            )
                        } else {
                            mainImg = ""
                        }
                    }
                    // Fallback to the first listed image. With images "b.jpg,c.jpg" and main image
                    // "a.jpg", this picks "b.jpg".
                    if (TextUtils.isEmpty(mainImg)) {
                        mainImg = imgUrlList.get(0)
                        DebugLog.logInfo(selector.tag, "点击时没有使用主图展示")
                    }
                    // The callback only ever receives a non-empty URL, and nothing is sent when
                    // callback is null.
                    if (!TextUtils.isEmpty(mainImg)) {
                        if (selector.callback != null) {
                            selector.callback!!.onMessage(mainImg!!)
                        }
                    }
                }
            }
            //切换颜色
            SkuSelector.Companion.onOptionClick(
                selector,
                layoutColor,
                optionView,
                SkuSelect(norm.code, normsGroup.type, 1, norm),
                true
            )
        }
    }
}
