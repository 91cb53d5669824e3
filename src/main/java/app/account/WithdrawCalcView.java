/*
 * Screen callback that receives a withdrawal calculation bean to display.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.WithDrawCalculateBean;

public interface WithdrawCalcView extends BaseView {
    void showWithdrawCalculation(WithDrawCalculateBean data);
}
