/*
 * Screen callback that receives one MyIncomeBean to display.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.MyIncomeBean;

public interface MyIncomeView extends BaseView {
    void showMyIncome(MyIncomeBean data);
}
