package app.home.holder

import android.widget.ImageView
import com.valrenor.shopsave.bean.HomeModelVo
import app.intl.JumpHelper

class HomeJumpAction(val showJump: Boolean, val itemState: HomeModelVo,
                 val itemLogic: HomeBannerHolder) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        // Uses `itemState.jump`. When `showJump` is false, the click is ignored.
        if (showJump) {
            JumpHelper.jump(this.itemState.jump, itemLogic.context)
        }
    }
}
