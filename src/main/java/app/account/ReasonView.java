package app.account;

import mvp.BaseView;

/**
 * Screen contract that receives a reason string to show.
 */
public interface ReasonView extends BaseView {
    void showReason(String data);
}
