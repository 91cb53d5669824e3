package app.account;

import mvp.BaseView;

/**
 * Screen contract that receives a token string.
 */
public interface TokenView extends BaseView {
    void showToken(String data);
}
