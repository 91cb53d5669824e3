/*
 * Screen callback that receives one withdraw detail bean to display.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.WithdrawDetailBean;

public interface WithdrawInfoView extends BaseView {
    void showWithdrawDetail(WithdrawDetailBean data);
}
