/*
 * Screen callback that receives a list of country phone entries to display.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.CountryPhoneBean;

import java.util.List;

public interface CountryPhoneListView extends BaseView {
    void showCountryPhones(List<CountryPhoneBean> data);
}
