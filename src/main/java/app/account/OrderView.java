/*
 * Screen callback that receives an order list bean through showOrderList.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.OrderListBean;

public interface OrderView extends BaseView {
    void showOrderList(OrderListBean data);
}
