/*
 * Screen callback that receives two strings, a value and a message.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;

public interface PairView extends BaseView {
    void showPair(String s, String message);
}
