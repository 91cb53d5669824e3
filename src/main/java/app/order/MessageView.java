package app.order;

import mvp.BaseView;

/**
 * View callback that receives only a message string.
 */
public interface MessageView extends BaseView {
    void showMessage(String msg);
}
