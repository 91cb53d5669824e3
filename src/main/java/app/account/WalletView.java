/*
 * Screen callback that receives one wallet bean to display.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.WalletBean;

public interface WalletView extends BaseView {
    void showWallet(WalletBean data);
}
