/*
 * BaseView contract with one callback receiving an OrderCreatResultBean.
 */
package app.order;

import com.valrenor.shopsave.bean.OrderCreatResultBean;

import com.valrenor.shopsave.base.BaseView;

public interface OrderCreateView extends BaseView {
    void showCreateResult(OrderCreatResultBean result);

}
