/*
 * Screen callback that receives one team list bean to display.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.TeamListBean;

public interface TeamListView extends BaseView {
    void showTeamList(TeamListBean data);
}
