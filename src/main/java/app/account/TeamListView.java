package app.account;

import mvp.BaseView;
import com.valrenor.shopsave.bean.TeamListBean;

/**
 * Screen contract that receives one page of team list data.
 */
public interface TeamListView extends BaseView {
    void showTeamList(TeamListBean data);
}
