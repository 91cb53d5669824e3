/*
 * Declares createOrder and a static helper that nulls masked arguments, then forwards them to
 * CreateOrderPresenter.createOrder; presenter must be that type.
 */
package app.order;

import com.valrenor.shopsave.bean.UpOrderCreatCartBean;
import com.valrenor.shopsave.bean.UpOrderCreatProBean;

public interface OrderCreatePresenter {
    void createOrder(UpOrderCreatProBean order, UpOrderCreatCartBean cart);

    public final static class OrderCreatePresenterDefaults {
        /**
         * Bit 1 clears proBean and bit 2 clears cartBean, so mask 3 sends both as null; marker is
         * unused.
         */
        public static void createOrder(OrderCreatePresenter presenter, UpOrderCreatProBean proBean, UpOrderCreatCartBean cartBean, int defaultMask, Object marker) {
            if ((defaultMask & 1) != 0) {
                proBean = null;
            }
            if ((defaultMask & 2) != 0) {
                cartBean = null;
            }
            ((CreateOrderPresenter) presenter).createOrder(proBean, cartBean);
        }
    }
}
