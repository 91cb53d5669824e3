/*
 * Screen callback that receives a local configuration bean through showLocalConfig.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.LocalConfigurationBean;

public interface LocalConfigView extends BaseView {
    void showLocalConfig(LocalConfigurationBean data);
}
