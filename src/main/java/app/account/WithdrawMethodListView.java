/*
 * Screen callback that receives the available withdrawal methods as a list.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.WithdrawMethodBean;

import java.util.List;

public interface WithdrawMethodListView extends BaseView {
    void showWithdrawMethods(List<WithdrawMethodBean> data);
}
