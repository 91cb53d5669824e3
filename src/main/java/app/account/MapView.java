/*
 * Screen callback that receives a string-keyed map of arbitrary values.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;

import java.util.Map;

public interface MapView extends BaseView {
    void showMap(Map<String, ? extends Object> data);
}
