package app.account;

import mvp.BaseView;

/**
 * Screen contract that receives a single message string to show.
 */
public interface MessageView extends BaseView {
    void showMessage(String data);
}
