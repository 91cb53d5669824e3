package app.account;

import mvp.BaseView;
import com.valrenor.shopsave.bean.TeamBean;

/**
 * Screen contract that receives team data to display.
 */
public interface TeamView extends BaseView {
    void showTeam(TeamBean data);
}
