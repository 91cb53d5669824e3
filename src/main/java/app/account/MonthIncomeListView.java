/*
 * Screen callback that receives per-month income entries as a list to display.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.MonthIncomeBean;

import java.util.List;

public interface MonthIncomeListView extends BaseView {
    void showMonthIncomeList(List<MonthIncomeBean> data);
}
