/*
 * Screen callback receiving a string together with a string-keyed parameter map.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;

import java.util.Map;

public interface ParamView extends BaseView {
    void showWithParams(String data, Map<String, ? extends Object> params);
}
