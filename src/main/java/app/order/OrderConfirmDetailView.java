package app.order;

import com.valrenor.shopsave.bean.OrderConfirmBean;

import com.valrenor.shopsave.base.BaseView;

/**
 * Delivers the order bean with the from, mineId and selfId values.
 */
public interface OrderConfirmDetailView extends BaseView {
    void showOrderDetail(OrderConfirmBean bean, int from, long mineId, long selfId);

}
