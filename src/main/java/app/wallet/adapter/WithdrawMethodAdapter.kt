/*
 * Shows saved withdrawal methods as list rows, each with an icon, the method name and the account
 * text. onCreateViewHolder inflates each row and WithdrawMethodHolder caches its three views.
 * onBindViewHolder then loads the icon with Glide from the URL built by getImageUrl and fills in
 * the texts from the item at that position.
 */
package app.wallet.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import adapter.base.BaseListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.WithdrawMethodBean
import com.bumptech.glide.Glide
import com.valrenor.shopsave.utils.help.getImageUrl

class WithdrawMethodAdapter(val context: Context) : BaseListAdapter<WithdrawMethodBean>() {
    class WithdrawMethodHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val image: ImageView = itemView!!.findViewById(R.id.image)
        val withdrawMethodName: TextView = itemView!!.findViewById(R.id.tvWithdrawMethodName)
        val account: TextView = itemView!!.findViewById(R.id.tvAccount)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val item = items[position]
        val viewHolder: WithdrawMethodHolder = holder as WithdrawMethodHolder
        Glide.with(context).load(getImageUrl(item.image, context)).into(viewHolder.image)
        viewHolder.withdrawMethodName.text = item.withdrawMethodName
        // TextUtils.isEmpty is true for both null and empty strings, so a method with no bank
        // shows only the account. A method with a bank puts the bank name on its own line above
        // the account.
        if (TextUtils.isEmpty(item.bankName)) {
            viewHolder.account.text = item.account
        } else {
            viewHolder.account.text = item.bankName + "\n" + item.account
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WithdrawMethodHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_rv_recent_withdraw,
                parent,
                false
            )
        )
    }

}
