/*
 * Dialog button handler that saves the chosen language on its own. Currency is passed as null, so
 * only the language parameter is sent.
 */
package app.setting.dialog

import android.content.DialogInterface
import com.valrenor.shopsave.activity.mine.setting.LanguageActivity
import com.valrenor.shopsave.bean.Language

class LanguageClickListener(val activity: LanguageActivity,val language: Language) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.localConfigPresenter.saveLanguageCurrency(language,null)
    }
}
