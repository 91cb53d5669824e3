/*
 * Screen callback that receives a list of coupon beans to display.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.SSCouonBean;

import java.util.List;

public interface CouponListView extends BaseView {
    void showCoupons(List<SSCouonBean> data);
}
