/*
 * Screen callback that receives a single month's income bean.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.MonthIncomeBean;

public interface MonthIncomeView extends BaseView {
    void showMonthIncome(MonthIncomeBean data);
}
