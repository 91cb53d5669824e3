/*
 * Screen callback that receives a list of back-type entries to display.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.BackTypeBean;

import java.util.List;

public interface BackTypeListView extends BaseView {
    void showBackTypes(List<BackTypeBean> data);
}
