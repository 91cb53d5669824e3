/*
 * Screen callback that receives account data as one string.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;

public interface AccountView extends BaseView {
    void showAccount(String data);
}
