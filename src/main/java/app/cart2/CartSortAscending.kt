package app.cart2

import com.valrenor.shopsave.bean.HomeBean

/**
 * Orders cart rows for edit mode: unavailable items (available 0) first, so they can be removed
 * together.
 */
class CartSortAscending : Comparator<HomeBean> {
    override fun compare(o1: HomeBean, o2: HomeBean): Int =
        compareValues(o1.cartData?.available ?: -1, o2.cartData?.available ?: -1)
}
