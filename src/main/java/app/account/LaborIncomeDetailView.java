package app.account;

import mvp.BaseView;
import com.valrenor.shopsave.bean.LaborIncomeBean;

/**
 * Screen contract that receives the labor income details for one record.
 */
public interface LaborIncomeDetailView extends BaseView {
    void showLaborIncomeDetail(LaborIncomeBean data);
}
