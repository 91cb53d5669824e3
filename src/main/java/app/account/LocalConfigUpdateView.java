/*
 * Screen callback that receives a local configuration bean through showLocalConfigUpdate.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.LocalConfigurationBean;

public interface LocalConfigUpdateView extends BaseView {
    void showLocalConfigUpdate(LocalConfigurationBean data);
}
