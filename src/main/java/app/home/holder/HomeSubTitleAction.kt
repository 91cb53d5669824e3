package app.home.holder

import android.widget.ImageView
import com.valrenor.shopsave.bean.HomeModelVo
import app.intl.JumpHelper

class HomeSubTitleAction(val showJump: Boolean, val itemState: HomeModelVo, val itemLogic: HomeBannerHolder) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        // Uses `subTitleJump`, not `jump`. Nothing happens when `showJump` is false.
        if (showJump) {
            JumpHelper.jump(this.itemState.subTitleJump, this.itemLogic.context)
        }
    }
}
