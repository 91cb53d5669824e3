/*
 * Screen callback receiving labor income details as one bean.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.LaborIncomeBean;

public interface LaborIncomeDetailView extends BaseView {
    void showLaborIncomeDetail(LaborIncomeBean data);
}
