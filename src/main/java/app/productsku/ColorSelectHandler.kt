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
    private val outerThis: SkuSelector,
    private val sSelectedImgView: ImageView,
    private val n: Norm,
    private val layoutColor: FlexboxLayout,
    private val normsGroup: NormsType
) : Function1<ImageView, Unit> {
    /**
     * Runs only when the clicked option's tag has type 1. Any other type does nothing.
     */
    override fun invoke(it: ImageView) {
        DebugLog.logInfo(outerThis.tag, "color点击选中一个")
        // The tag must be a SkuSelect, or this cast throws.
        val select = sSelectedImgView.tag as SkuSelect
        if (select.type == 1) {
            val s = StringBuilder(" : ")
            s.append(n.title)
            outerThis.colorValue.setText(s.toString())
            //找属性图里边的主图
            if (n.propertyImgs != null) {
                // propertyImgs is comma-separated, e.g. "a.jpg,b.jpg" gives two URLs. split always
                // returns at least one element.
                val imgUrlList: List<String?> = n.propertyImgs!!.split(",")
                if (!imgUrlList.isEmpty()) {
                    var mainImg: String? = ""
                    // If the color was not auto-selected, the product main image is kept only when
                    // it is one of this color's images. Otherwise it is cleared.
                    if (!(outerThis.colorAutoSelected)) {
                        mainImg = outerThis.productBean.productImg
                        if (imgUrlList.contains(outerThis.productBean.productImg)) {
                            DebugLog.logInfo(
                                outerThis.tag,
                                "点击时使用主图展示:" + outerThis.productBean.productImg
                            )
                        } else {
                            mainImg = ""
                        }
                    }
                    // Falls back to this color's first image.
                    if (TextUtils.isEmpty(mainImg)) {
                        mainImg = imgUrlList.get(0)
                        DebugLog.logInfo(outerThis.tag, "点击时没有使用主图展示")
                    }
                    // The callback is called only with a non-empty image.
                    if (!TextUtils.isEmpty(mainImg)) {
                        if (outerThis.callback != null) {
                            outerThis.callback!!.onMessage(mainImg!!)
                        }
                    }
                }
            }
            //切换颜色
            SkuSelector.Companion.onOptionClick(
                outerThis,
                layoutColor,
                sSelectedImgView,
                SkuSelect(n.code, normsGroup.type, 1, n),
                true
            )
        }
    }
}
