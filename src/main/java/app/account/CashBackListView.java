/*
 * Screen callback that receives the user's cash-back entries as a list.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.MyCashBackBean;

import java.util.List;

public interface CashBackListView extends BaseView {
    void showCashBacks(List<MyCashBackBean> data);
}
