/*
 * Screen callback that receives a message as a plain string.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;

public interface MessageView extends BaseView {
    void showMessage(String data);
}
