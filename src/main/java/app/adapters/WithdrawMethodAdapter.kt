/*
 * Lists withdrawal methods, each row showing the method's name and an icon loaded from its image
 * through Glide.
 */
package app.adapters

import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.WithdrawMethodBean

class WithdrawMethodAdapter(val context: Context) : BaseListAdapter<WithdrawMethodBean>() {

    class WithdrawMethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val methodName: TextView = itemView.findViewById(R.id.methodName)
        val methodIcon: ImageView = itemView.findViewById(R.id.ivIcon)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Inflates against the parent without attaching, since RecyclerView adds the view itself.
        val root = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_withdraw_choose, parent, false)
        return WithdrawMethodViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        super.onBindViewHolder(holder, position)
        val bean = items[position]
        val vh = holder as WithdrawMethodViewHolder
        // Glide shows the default wallet icon while loading and again on failure. Starting a new
        // request into a recycled ImageView replaces the one it held, so a late image from an
        // earlier row does not land here.
        Glide.with(context).load(bean.image)
            .placeholder(R.drawable.default_wallet_icon)
            .error(R.drawable.default_wallet_icon)
            .into(vh.methodIcon)
        vh.methodName.text = bean.withdrawMethodName
    }
}
