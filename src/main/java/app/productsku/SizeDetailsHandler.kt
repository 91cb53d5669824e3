/*
 * Handles a tap on a size option. When the option's SkuSelect has type 1 and the norm has size
 * data, it builds a "key: value, key: value" line, colors and bolds each value, and shows it in
 * selector.sizeDetails. Otherwise it hides that view. In every case it then calls
 * callback.onNormUpdated with the norm and hands the selection to SkuSelector.onOptionClick with
 * false as the last argument.
 */
package app.productsku

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.valrenor.shopsave.bean.Norm
import com.valrenor.shopsave.bean.NormsType
import com.valrenor.shopsave.bean.SkuSelect
import com.valrenor.shopsave.bean.TvColorChangeBean
import com.google.android.flexbox.FlexboxLayout
import androidx.core.content.ContextCompat
import com.valrenor.shopsave.R

//尺码规格点击处理
internal class SizeDetailsHandler(
    private val textView: TextView,
    private val selector: SkuSelector,
    private val norm: Norm,
    private val sizeFlex: FlexboxLayout,
    private val normsGroup: NormsType
) : Function1<TextView, Unit> {
    override fun invoke(it: TextView) {
        // The cast throws unless the tapped view's tag is a SkuSelect.
        val select = textView.tag as SkuSelect
        if (select.type == 1) {
            //尺码details展现
            if (norm.sizeDataVoList == null || norm.sizeDataVoList?.isEmpty() == true) {
                // Null and empty size lists are treated the same and hide the details line.
                selector.sizeDetails.setVisibility(View.GONE)
            } else {
                val colorTextBeans: MutableList<TvColorChangeBean> =
                    ArrayList<TvColorChangeBean>()
                val sb = StringBuilder()
                val iterator = norm.sizeDataVoList?.iterator()
                var index = 0

                while (iterator?.hasNext() == true) {
                    val sizeData = iterator.next()
                    // The key is appended before the start offset is recorded, so starIndex points
                    // at the first character of the value.
                    sb.append(sizeData.sizeKey + ": ")
                    // Trace with (Bust,90) and (Waist,70): "Bust: " makes starIndex 6. Then "Bust:
                    // 90, Waist: " makes starIndex 17, and the final text is "Bust: 90, Waist:
                    // 70".
                    colorTextBeans.add(
                        TvColorChangeBean(
                            sizeData.sizeValue, sb.toString().length
                        )
                    )
                    sb.append(sizeData.sizeValue)
                    // A separator follows every entry except the last, found by comparing the
                    // running index with the list size.
                    if (index != norm.sizeDataVoList!!.size - 1) {
                        sb.append(", ")
                    }
                    index++
                }
                //尺码值着色并加粗
                val context = selector.context
                val spannable = SpannableStringBuilder(sb.toString())
                for (bean in colorTextBeans) {
                    // Entries with a null or empty value get no spans.
                    if (!TextUtils.isEmpty(bean.text)) {
                        // The end offset is exclusive; for example, start 17 plus length 2 gives
                        // 19, which covers "70".
                        val end = bean.text!!.length + bean.starIndex
                        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted right after a value would
                        // also take the color. The bold span below uses EXCLUSIVE_EXCLUSIVE, so
                        // inserted text would not become bold.
                        spannable.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(context, R.color.toolbar_title)),
                            bean.starIndex,
                            end,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        spannable.setSpan(
                            StyleSpan(Typeface.BOLD),
                            bean.starIndex,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                // The text is set first, so the view never becomes visible with stale content.
                selector.sizeDetails.setText(spannable)
                selector.sizeDetails.setVisibility(View.VISIBLE)
            }
        } else {
            // Options with another type only hide the details here; the callback and onOptionClick
            // below still run.
            selector.sizeDetails.setVisibility(View.GONE)
        }
        // This runs for every tap, whatever the option's type.
        if (selector.callback != null) {
            selector.callback!!.onNormUpdated(norm)
        }
        SkuSelector.Companion.onOptionClick(
            selector,
            sizeFlex,
            textView,
            SkuSelect(norm.code, normsGroup.type, 1, norm),
            false
        )
    }
}
