/*
 * Screen callback that receives a reason as a plain string.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;

public interface ReasonView extends BaseView {
    void showReason(String data);
}
