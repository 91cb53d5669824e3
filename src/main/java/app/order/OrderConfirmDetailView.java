package app.order;

import com.valrenor.shopsave.bean.OrderConfirmBean;

import com.valrenor.shopsave.base.BaseView;

/**
 * Delivers the order bean with the from, addressId and modeId values.
 */
public interface OrderConfirmDetailView extends BaseView {
    void showOrderDetail(OrderConfirmBean bean, int from, long addressId, long modeId);

}
