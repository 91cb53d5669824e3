/*
 * Screen callback that receives one mine-income bean to display.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.MineIncomeBean;

public interface MineIncomeView extends BaseView {
    void showMineIncome(MineIncomeBean data);
}
