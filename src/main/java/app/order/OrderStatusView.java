/*
 * BaseView contract with one callback receiving an OrderStatusBean.
 */
package app.order;

import com.valrenor.shopsave.bean.OrderStatusBean;

import com.valrenor.shopsave.base.BaseView;

public interface OrderStatusView extends BaseView {
    void showOrderStatus(OrderStatusBean statusBean);
}
