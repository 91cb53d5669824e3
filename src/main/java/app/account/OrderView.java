package app.account;

import mvp.BaseView;
import com.valrenor.shopsave.bean.OrderListBean;

/**
 * Screen contract that receives order list data to display.
 */
public interface OrderView extends BaseView {
    void showOrderList(OrderListBean data);
}
