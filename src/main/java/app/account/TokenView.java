/*
 * Screen callback that receives a token as a plain string.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;

public interface TokenView extends BaseView {
    void showToken(String data);
}
