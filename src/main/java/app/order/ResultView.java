package app.order;

import com.valrenor.shopsave.base.BaseView;

/**
 * Passes a result string and the list position to the view.
 */
public interface ResultView extends BaseView {
    void showResult(String result, int position);
}
