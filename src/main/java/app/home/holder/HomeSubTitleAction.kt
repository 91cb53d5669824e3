/*
 * On an image click, opens modelVo.subTitleJump through JumpHelper only when showJump is true;
 * otherwise the click does nothing.
 */
package app.home.holder

import android.widget.ImageView
import com.valrenor.shopsave.bean.HomeModelVo
import app.intl.JumpHelper

class HomeSubTitleAction(val showJump: Boolean, val modelVo: HomeModelVo, val holder: HomeBannerHolder) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        if (showJump) {
            JumpHelper.jump(this.modelVo.subTitleJump, this.holder.context)
        }
    }
}
