/*
 * Screen callback that receives the available currencies as a list.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.Currency;

import java.util.List;

public interface CurrencyListView extends BaseView {
    void showCurrencies(List<Currency> data);
}
