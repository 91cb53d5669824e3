/*
 * BaseView contract with one callback receiving a list of PayBean.
 */
package app.order;

import com.valrenor.shopsave.bean.PayBean;

import java.util.List;

import com.valrenor.shopsave.base.BaseView;

public interface PayListView extends BaseView {
    void showPayList(List<PayBean> payBeans);
}
