package app.account;

import mvp.BaseView;

/**
 * Screen contract that receives a code string.
 */
public interface CodeView extends BaseView {
    void showCode(String data);
}
