/*
 * Screen callback that receives one team bean to display.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.TeamBean;

public interface TeamView extends BaseView {
    void showTeam(TeamBean data);
}
