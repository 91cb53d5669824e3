/*
 * Screen callback that receives one order bean through showOrder.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.OrderListBean;

public interface OrderDetailView extends BaseView {
    void showOrder(OrderListBean data);
}
