/*
 * Shows reward income entries one row each, with a formatted time, a dollar amount and a remark
 * taken from the LaborIncome at that position. Both the time and the amount are formatted with the
 * Context passed to the constructor, not with the parent view's context. The constructor's type
 * value and the XFormatTimeUtil field are not read while binding.
 */
package com.valrenor.shopsave.adapter.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.LaborIncome
import com.valrenor.shopsave.utils.help.MathHelp
import com.valrenor.shopsave.utils.time.FormatTimeHelp
import com.valrenor.shopsave.utils.time.XFormatTimeUtil

class RewardDetailsRvAdapter(private val context: Context,private val type:Int):BaseRvAdapter<LaborIncome>(){
    private val mXFormatTimeUtil = XFormatTimeUtil()
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVh(LayoutInflater.from(parent.context).inflate(
                R.layout.item_rv_reward_details,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mDataList[position]
        
        holder as MyVh
        holder.tv_time.text = FormatTimeHelp.getYMDHM(context,bean.times)
        // The symbol is always a fixed "$" prefix rather than the cached currency; the number is
        // whatever MathHelp.rdc returns for bean.money with its flag set to true.
        holder.tv_money.text = "$" + MathHelp.rdc(context,bean.money,true)
        holder.tv_remark.text = bean.remark
    }

    class MyVh(itemView: View):RecyclerView.ViewHolder(itemView){
        val tv_time:TextView = itemView.findViewById(R.id.tvTime)
        val tv_money:TextView = itemView.findViewById(R.id.tvMoney)
        val tv_remark:TextView = itemView.findViewById(R.id.tvRemark)
    }
}
