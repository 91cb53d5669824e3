/*
 * Declares the confirm-order call and a static helper that fills masked arguments with defaults.
 * The helper then forwards them to ConfirmOrderPresenter's six-argument generateConfirmOrder, so
 * presenter must be of that type or a ClassCastException is thrown.
 */
package app.order;

import com.alibaba.fastjson.JSONObject;
import com.valrenor.shopsave.bean.UpOrderConfirmCartBean;
import com.valrenor.shopsave.bean.UpOrderConfirmProBean;

public interface OrderConfirmPresenter {
    void generateConfirmOrder(UpOrderConfirmCartBean cart, UpOrderConfirmProBean order, JSONObject inviter, long addressId, long modeId, int shopArea);

    public final static class OrderConfirmPresenterDefaults {
        /**
         * Bit 1 clears cartBean and bit 2 clears proBean; bits 8 and 16 set coupon and scoreAmount
         * to -1; bit 32 sets useCash to 0. Bit 4 is not checked and marker is unused. For example,
         * mask 24 resets only coupon and scoreAmount.
         */
        public static void generateConfirmOrder(OrderConfirmPresenter presenter, UpOrderConfirmCartBean cartBean, UpOrderConfirmProBean proBean, JSONObject jsonObject, long coupon, long scoreAmount, int useCash, int defaultMask, Object marker) {
            if ((defaultMask & 1) != 0) {
                cartBean = null;
            }
            if ((defaultMask & 2) != 0) {
                proBean = null;
            }
            if ((defaultMask & 8) != 0) {
                coupon = -1;
            }
            if ((defaultMask & 16) != 0) {
                scoreAmount = -1;
            }
            if ((defaultMask & 32) != 0) {
                useCash = 0;
            }
            ((ConfirmOrderPresenter) presenter).generateConfirmOrder(cartBean, proBean, jsonObject, coupon, scoreAmount, useCash);
        }
    }
}
