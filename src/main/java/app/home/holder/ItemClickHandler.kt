/*
 * Handles a click on one ModelGridHolder image. It opens the item's jump target and passes an
 * exposure record tagged "home_model_3", built from the holder's position and bean, the item id
 * and its index.
 */
package app.home.holder

import android.widget.ImageView
import app.intl.JumpHelper
import com.valrenor.shopsave.bean.ContentData
import com.valrenor.shopsave.bean.util.ExposureBean

class ItemClickHandler(private val data: ContentData, private val holder: ModelGridHolder, private val index: Int) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        JumpHelper.jump(data.jump, holder.context, exposureBean = ExposureBean("home_model_3", holder.position, data.id, index, holder.homeBean?.xRegionType?:-1, holder.homeBean?.homeModelVo?.layoutId?:-1, holder.homeBean?.homeModelVo?.modelType?:-1))
    }
}
