/*
 * Dialog button handler that saves the chosen currency on its own. Language is passed as null, so
 * only the currency parameter is sent.
 */
package app.setting.dialog

import android.content.DialogInterface
import com.valrenor.shopsave.activity.mine.setting.CurrencyActivity
import com.valrenor.shopsave.bean.Currency

class CurrencyClickListener(val activity: CurrencyActivity,val currency: Currency) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.localConfigPresenter.saveLanguageCurrency(null,currency)
    }
}
