/*
 * Screen callback that receives withdrawal methods together with an int index.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.WithdrawMethodBean;

import java.util.List;

public interface WithdrawMethodPickView extends BaseView {
    void showWithdrawMethodsAt(List<WithdrawMethodBean> data, int index);
}
