/*
 * Screen callback that receives the user info bean to display.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.UserInfoBean;

public interface UserInfoView extends BaseView {
    void showUserInfo(UserInfoBean data);
}
