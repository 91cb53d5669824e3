/*
 * Screen callback that receives the available languages as a list.
 */
package app.account;

import com.valrenor.shopsave.base.BaseView;
import com.valrenor.shopsave.bean.Language;

import java.util.List;

public interface LanguageListView extends BaseView {
    void showLanguages(List<Language> data);
}
