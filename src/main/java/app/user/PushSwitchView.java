package app.user;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.PushSwitchBean;

import java.util.List;

/**
 * The view of {@link PushSwitchPresenter}: loading state and errors through {@link BaseView}, tagged with the request
 * path, and the push switches.
 */
public interface PushSwitchView extends BaseView {
    void showPushSwitches(List<PushSwitchBean> list);
}
