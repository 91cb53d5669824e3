/*
 * Screen callback that receives a list of record beans to display.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.RecordBean;

import java.util.List;

public interface RecordListView extends BaseView {
    void showRecords(List<RecordBean> data);
}
