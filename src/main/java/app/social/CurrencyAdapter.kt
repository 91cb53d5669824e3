/*
 * Lists currencies with a flag, a code and a title, marking the chosen one with a radio button.
 * The checked state comes only from each Currency's isSelected, and no click handling happens
 * here. A caller must change those flags and refresh the list for the mark to move.
 */
package app.social

import com.bumptech.glide.Glide
import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.Currency

//货币选择
class CurrencyAdapter(val context: Context) : BaseListAdapter<Currency>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = items[position]
        val pHolder = holder as CurrencyHolder
        pHolder.radioButton.isChecked = bean.isSelected
        pHolder.codeView.text = bean.code
        pHolder.titleView.text = bean.targetTitle
        // Glide loads nationalFlag into the row's image and is tied to the adapter's context
        // rather than the parent view's.
        Glide.with(context)
            .load(bean.nationalFlag)
            .into(pHolder.imageView)
    }

    class CurrencyHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.ivImage)
        /**
         * The code goes into the view with id tvTitle, and targetTitle goes into tvDescription.
         */
        val codeView: TextView = view.findViewById(R.id.tvTitle)
        val titleView: TextView = view.findViewById(R.id.tvDescription)
        val radioButton: RadioButton = view.findViewById(R.id.rdb)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.include_currency_choose, parent, false)
        return CurrencyHolder(view)
    }

}
