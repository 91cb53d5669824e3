package address

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.valrenor.shopsave.activity.self.address.AddAddressActivity
import com.valrenor.shopsave.bean.AddressBean

/**
 * The base of the country address forms shown by AddAddressActivity: the host holds the address
 * being edited; a form fills itself from it once shown and whenever the host hands it over again.
 */
abstract class BaseFragment : adapter.base.BaseFragment() {
    var addressActivity: AddAddressActivity? = null

    /** True while nothing typed departs from the stored address (or the form is still empty). */
    abstract fun isUnchanged(): Boolean

    /** Fills the form again from the host's address. */
    abstract fun onAddressRefresh()

    abstract fun onLoadFinished()

    override fun loadData() {
        onAddressRefresh()
    }

    /** The host's address changed (a reused form shown again): redraw from it. */
    fun updateAddress(address: AddressBean) {
        addressActivity?.address = address
        onAddressRefresh()
    }

    /** The clear icon shows while the field has text and empties it when tapped. */
    fun bindClearButton(editText: EditText, clearView: ImageView) {
        clearView.visibility = if (editText.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        clearView.setOnClickListener { editText.setText("") }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                clearView.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
    }

    /** The phone code field always starts with "+" and takes up to four digits after it. */
    fun configurePhoneCode(editText: EditText) {
        editText.filters = arrayOf(InputFilter.LengthFilter(5))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null && !s.startsWith("+")) {
                    s.insert(0, "+")
                }
            }
        })
    }

    /** The text without the separators the forms type in: dots, dashes and spaces. */
    fun stripFormatting(text: String): String = text.replace(".", "").replace("-", "").replace(" ", "")
}
