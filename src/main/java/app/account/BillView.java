/*
 * Screen callback that receives one bill bean to display.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.BillBean;

public interface BillView extends BaseView {
    void showBill(BillBean data);
}
