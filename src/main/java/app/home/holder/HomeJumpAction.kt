package app.home.holder

import android.widget.ImageView
import com.valrenor.shopsave.bean.HomeModelVo
import app.intl.JumpHelper

class HomeJumpAction(val showJump: Boolean, val modelVo: HomeModelVo,
                 val holder: HomeBannerHolder) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        // Uses `modelVo.jump`. When `showJump` is false, the click is ignored.
        if (showJump) {
            JumpHelper.jump(this.modelVo.jump, holder.context)
        }
    }
}
