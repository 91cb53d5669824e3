package app.account;

import mvp.BaseView;
import com.valrenor.shopsave.bean.WalletBean;

/**
 * Screen contract that receives wallet data to display.
 */
public interface WalletView extends BaseView {
    void showWallet(WalletBean data);
}
