/*
 * Screen callback that receives one SingleFieldList bean to display.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.SingleFieldList;

public interface SingleFieldListView extends BaseView {
    void showSingleFieldList(SingleFieldList data);
}
