package app.order;

import com.valrenor.shopsave.bean.OrderStatusBean;

import mvp.BaseView;

public interface OrderStatusView extends BaseView {
    void showOrderStatus(OrderStatusBean statusBean);
}
