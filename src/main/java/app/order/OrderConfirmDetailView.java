package app.order;

import com.valrenor.shopsave.bean.OrderConfirmBean;

import mvp.BaseView;

/**
 * Delivers the order bean with the from, mineId and selfId values.
 */
public interface OrderConfirmDetailView extends BaseView {
    void showOrderDetail(OrderConfirmBean bean, int from, long mineId, long selfId);

}
