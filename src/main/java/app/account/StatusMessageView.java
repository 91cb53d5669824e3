/*
 * Screen callback that receives a status as a plain string.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;

public interface StatusMessageView extends BaseView {
    void showStatus(String data);
}
