/*
 * Screen callback that receives a notice as a plain string.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;

public interface NoticeView extends BaseView {
    void showNotice(String data);
}
