/*
 * Screen callback that receives a list of social account beans to display.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.SociaAccountBean;

import java.util.List;

public interface SocialAccountListView extends BaseView {
    void showSocialAccounts(List<SociaAccountBean> data);
}
