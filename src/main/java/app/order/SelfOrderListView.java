/*
 * BaseView contract receiving an orderStatus value together with its list of SelfOrderBean.
 */
package app.order;

import com.valrenor.shopsave.bean.SelfOrderBean;

import java.util.List;

import com.valrenor.shopsave.base.BaseView;

public interface SelfOrderListView extends BaseView {
    void showSelfOrders(int orderStatus, List<SelfOrderBean> list);

}
