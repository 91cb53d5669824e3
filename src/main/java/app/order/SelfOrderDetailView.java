/*
 * BaseView contract with one callback receiving a SelfOrderDetailBean.
 */
package app.order;

import com.valrenor.shopsave.bean.SelfOrderDetailBean;

import com.valrenor.shopsave.base.BaseView;

public interface SelfOrderDetailView extends BaseView {
    void showSelfOrderDetail(SelfOrderDetailBean selfOrderDetailBean);

}
