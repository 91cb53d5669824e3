/*
 * Declares picking up coupons with a jump target, plus a static forwarding helper.
 */
package app.account;

import com.valrenor.shopsave.bean.Jump;

public interface SelectableView {
    void pickUpCoupons(long[] coupons, Jump jump);

    final class DefaultArgs {
        /**
         * Passes a null jump whatever is given and reads neither mask nor marker; $this must be a
         * CouponPresenter.
         */
        public static void pickUpCoupons(SelectableView $this, long[] coupons, Jump jump, int mask, Object marker) {
            ((CouponPresenter) $this).pickUpCoupons(coupons, null);
        }
    }
}
