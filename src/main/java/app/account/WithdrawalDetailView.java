/*
 * Screen callback that receives one withdrawal detail bean to display.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.WithdrawalDetailBean;

public interface WithdrawalDetailView extends BaseView {
    void showWithdrawalDetail(WithdrawalDetailBean data);
}
