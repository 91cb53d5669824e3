/*
 * Screen callback that receives per-day income entries as a list.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.DayIncomeBean;

import java.util.List;

public interface DayIncomeListView extends BaseView {
    void showDayIncomeList(List<DayIncomeBean> data);
}
