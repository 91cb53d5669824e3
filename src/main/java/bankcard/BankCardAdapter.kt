package bankcard

import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.BankCard

/**
 * The banks (or other single-field values) to pick from on the withdraw form: one row shows the
 * entry's showContent; a tap goes to the item click listener the screen sets.
 */
class BankCardAdapter(val context: Context) : BaseListAdapter<BankCard>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder as BankCardHolder
        holder.nameView.text = items[position].showContent
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        BankCardHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_bandcard, parent, false))

    class BankCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_bank_name)
    }
}
