package app.order;

import mvp.BaseView;

/**
 * Passes a result string and an int flag to the view.
 */
public interface ResultView extends BaseView {
    void showResult(String result, int flag);
}
