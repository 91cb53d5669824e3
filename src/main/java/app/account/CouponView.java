/*
 * Screen callback that receives a coupon list through showCouponList.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.SSCouonBean;

import java.util.List;

public interface CouponView extends BaseView {
    void showCouponList(List<SSCouonBean> data);
}
