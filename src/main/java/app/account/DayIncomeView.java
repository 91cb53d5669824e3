/*
 * Screen callback that receives a single day's income bean.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.DayIncomeBean;

public interface DayIncomeView extends BaseView {
    void showDayIncome(DayIncomeBean data);
}
