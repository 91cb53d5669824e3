/*
 * Screen callback that receives an id array, a jump bean and an int.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.Jump;

public interface JumpIdsView extends BaseView {
    void showJumpIds(int[] ids, Jump jump, int value);
}
