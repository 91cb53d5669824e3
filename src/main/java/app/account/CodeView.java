/*
 * Screen callback that receives a code as a plain string.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;

public interface CodeView extends BaseView {
    void showCode(String data);
}
