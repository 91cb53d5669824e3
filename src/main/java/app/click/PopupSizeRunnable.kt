package app.click

import androidx.recyclerview.widget.RecyclerView
import app.popup.CouponListPopup
import app.popup.StoreInfoView

/**
 * Posted by a bottom list popup once its list is laid out: the list gets two thirds of the screen
 * height, e.g. 1920 px gives 1280 px (the other version's coupon popup sizes its list the same way).
 * Each constructor names the popup whose list it sizes.
 */
class PopupSizeRunnable private constructor(private val list: () -> RecyclerView, private val screenHeight: Int) : Runnable {

    constructor(popup: CouponListPopup, screenHeight: Int) : this({ popup.recycler }, screenHeight)

    constructor(popup: StoreInfoView, screenHeight: Int) : this({ popup.rvInfoList }, screenHeight)

    override fun run() {
        val recyclerView = list()
        val layoutParams = recyclerView.layoutParams
        layoutParams.height = screenHeight / 3 * 2
        recyclerView.layoutParams = layoutParams
    }
}
