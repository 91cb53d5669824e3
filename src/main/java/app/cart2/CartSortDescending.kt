package app.cart2

import com.valrenor.shopsave.bean.HomeBean

/**
 * Orders cart rows for the normal view: available items (available 1) first, unavailable ones
 * after them.
 */
class CartSortDescending : Comparator<HomeBean> {
    override fun compare(o1: HomeBean, o2: HomeBean): Int =
        compareValues(o2.cartData?.available ?: -1, o1.cartData?.available ?: -1)
}
