/*
 * Lists languages by name, with a radio button showing which one is chosen.
 */
package app.social

import adapter.base.BaseListAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.Language

//语言选择
class LanguageAdapter : BaseListAdapter<Language>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = items[position]
        val pHolder = holder as LanguageHolder
        // The mark comes only from bean.isSelected, and the adapter sets no listener. Selection
        // changes must be written to the beans and the list refreshed by its owner.
        pHolder.checkBox.isChecked = bean.isSelected
        pHolder.nameView.text = bean.name

    }

    /**
     * Both views are looked up once per holder and reused on each bind.
     */
    class LanguageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.tvTitle)
        val checkBox: RadioButton = view.findViewById(R.id.rdb)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.include_language_choose, parent, false)
        return LanguageHolder(view)
    }

}
