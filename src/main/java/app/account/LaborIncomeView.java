/*
 * Screen callback that receives one labor income bean to display.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.LaborIncomeBean;

public interface LaborIncomeView extends BaseView {
    void showLaborIncome(LaborIncomeBean data);
}
