/*
 * BaseView contract with one callback that hands the view a message string.
 */
package app.order;

import com.valrenor.shopsave.base.BaseView;

public interface MessageView extends BaseView {
    void showMessage(String msg);
}
