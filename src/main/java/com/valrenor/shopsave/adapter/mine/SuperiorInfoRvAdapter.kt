/*
 * Lists social platforms, each row with a title, a Glide-loaded image and a sub-list of properties
 * inflated one by one into a LinearLayout. Each property becomes a "join" entry or a "copy" entry
 * depending on OtherAppPackageUtil.checkPackInfo for its andriodNotifyParam. Its button copies the
 * value and shows a toast. It then tries to open the value as a link before falling back to the
 * package.
 */
package com.valrenor.shopsave.adapter.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.UserSocial
import com.valrenor.shopsave.utils.device.GoThirdAppHelp
import com.valrenor.shopsave.utils.device.OtherAppPackageUtil
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.others.old.SystemServiceUtils

class SuperiorInfoRvAdapter(private val context:Context): BaseRvAdapter<UserSocial>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh = MyVh(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_superior_info, parent, false))
        return vh
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val social = mDataList[position] as UserSocial

        holder as MyVh

        holder.tv_title.text = social.platName
        // Holders are recycled, so the previous platform's property views are removed first;
        // without this, rows would keep piling up.
        holder.ll.removeAllViews()
        for (property in social.properties){
            val item = LayoutInflater.from(context).inflate(R.layout.item_ll_superior_info,null)

            val tv_name:TextView = item.findViewById(R.id.tv_name)
            val tv_info:TextView = item.findViewById(R.id.tv)
            val tv_action:TextView = item.findViewById(R.id.tv_action)

            // When the check passes, only the property name is shown (in tv_info) under a join
            // label. Otherwise both the name and the value are shown under a copy label.
            if (OtherAppPackageUtil.checkPackInfo(context,property.andriodNotifyParam)){
                tv_action.text = context.getString(R.string.join)
                tv_name.visibility = View.GONE
                tv_info.text = property.propertiesName
            }else{
                tv_action.text = context.getString(R.string.copy)
                tv_name.visibility = View.VISIBLE
                tv_name.text = property.propertiesName
                tv_info.text = property.propertiesValue
            }

            // Both labels run the same action, so the value is always copied and the toast always
            // shown.
            tv_action.setSingleClickListener {

                SystemServiceUtils.copyTextToClipBoard(context,property.propertiesValue)
                showToast(context.getString(R.string.copy_successfuly))

                // Opening by package is tried only when goThirdAppByLink returns false for the
                // value.
                if (!GoThirdAppHelp.goThirdAppByLink(context,property.propertiesValue)) {
                    //包名
                    OtherAppPackageUtil.openAppByPackage(context, property.andriodNotifyParam)
                }

            }

            holder.ll.addView(item)
        }

        Glide.with(context).load(social.platImage).into(holder.iv_img)

    }

    class MyVh(itemView: View): RecyclerView.ViewHolder(itemView) {
        val tv_title:TextView = itemView.findViewById(R.id.tv_title_txt)
        val iv_img:ImageView = itemView.findViewById(R.id.iv_img)
        val ll:LinearLayout = itemView.findViewById(R.id.ll)
    }
}
