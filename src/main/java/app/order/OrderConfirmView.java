package app.order;

import com.valrenor.shopsave.bean.OrderConfirmBean;

import com.valrenor.shopsave.base.BaseView;

/**
 * Presenter callback carrying the confirm-order bean and the address id.
 */
public interface OrderConfirmView extends BaseView {
    void showOrderConfirm(OrderConfirmBean bean, long addressId);
}
