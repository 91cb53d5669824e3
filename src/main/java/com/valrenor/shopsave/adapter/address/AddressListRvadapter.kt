/*
 * Binds AddressBean rows for an address list with two modes chosen by isOrder. In order mode each
 * row shows a selection mark and a row tap posts the bean on the EventBus; otherwise the mark is
 * hidden and a row tap does nothing. Setting a default address goes through the adapter's own
 * AddressAddPersenter, and the adapter, acting as that presenter's view, asks the host through
 * AdresListener to refresh after the request succeeds or fails. Deleting is handed to the host
 * with the row position and address id, and editing opens AddAddressActivity for that id.
 */
package com.valrenor.shopsave.adapter.address

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.address.AddAddressActivity
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.AddressBean
import com.valrenor.shopsave.persenter.self.address.AddressAddIF
import com.valrenor.shopsave.persenter.self.address.AddressAddPersenter
import com.valrenor.shopsave.utils.eventbus.ETag7900Address
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.utils.help.addressBean2String
import com.valrenor.shopsave.utils.help.statistics.EventHelp

import org.greenrobot.eventbus.EventBus

class AddressListRvadapter(val context: Context, private val isOrder: Boolean, private val listener: AdresListener) : BaseRvAdapter<AddressBean>(), AddressAddIF.View {
    /**
     * Built with this adapter as its view, so the presenter's results arrive in psAPIaddressAdd
     * and psShowErrorMsg below.
     */
    var mAddressAddPersenter: AddressAddPersenter = AddressAddPersenter(context, this)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_address_list, parent, false)
        return MyVh(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mDataList[position]
        val vh = holder as AddressListRvadapter.MyVh
        //region 设置是否展示选择框
        if (isOrder) {
            vh.iv_choose.visibility = View.VISIBLE
            // The image is set from isSelect on every bind because a recycled view would otherwise
            // keep the previous row's mark.
            if (bean.isSelect) {
                vh.iv_choose.setImageResource(R.mipmap.ic_cir_choose)
            } else {
                vh.iv_choose.setImageResource(R.mipmap.ic_cir_unchoose)
            }
        } else {
            vh.iv_choose.visibility = View.GONE
        }
//endregion
        vh.tv_name.text = bean.name
        // A non-empty areaCode overwrites the bean's phoneView, so binding changes the list item
        // itself; for example, areaCode "55" and phone "999" display as "(55) 999".
        if(!TextUtils.isEmpty(bean.areaCode)){
            bean.phoneView = bean.areaCode
        }
        vh.tv_phone.text = "(${bean.phoneView}) ${bean.phone}"
        vh.tv_info.text = addressBean2String(bean)
        if (!TextUtils.isEmpty(bean.cep)) {
            vh.tv_post_code.text = bean.cep
        } else {
            vh.tv_post_code.text = ""
        }
        //region 默认按钮的显示处理
        if (bean.receiveStatus) {
            vh.tv_default.text = context.getString(R.string.default_1)
            vh.tv_default.setTextColor(ContextCompat.getColor(context, R.color.red))
        } else {
            vh.tv_default.text = context.getString(R.string.set_as_default)
            vh.tv_default.setTextColor(ContextCompat.getColor(context, R.color.c8))
        }
        //region 默认按钮的处理
        vh.tv_default.setSingleClickListener {
            // A tap on the address that is already the default sends nothing.
            if (!bean.receiveStatus) {
                // apply sets receiveStatus on the list's own bean before the request goes out, and
                // the same bean is sent with true as the update flag.
                mAddressAddPersenter.APIaddressAdd(true, bean.apply { receiveStatus = true })
                EventHelp.instance.logEvent(context,"address_default")
            }
        }
        //endregion
        //删除按钮
        vh.tv_delete.setSingleClickListener {
            // The position is the one captured when this row was bound.
            listener.delect(position, bean.id)
            EventHelp.instance.logEvent(context,"address_delect")

        }
        //修改按钮
        vh.tv_edit.setSingleClickListener{
            AddAddressActivity.goIntent(context, bean.id)
        }
        holder.itemView.setSingleClickListener {
            //如果是下订单界面需要
            if (isOrder){
                // The event carries the tapped bean, and it is posted only in order mode.
                EventBus.getDefault().post(ETag7900Address(7904 , bean))
            }
        }
    }

    override fun psAPIaddressAdd(isUpdate: Boolean, msg: String) {
        // The message and update flag are ignored; the host is only asked to reload the list.
        listener.refreshList()
    }

    /**
     * Loading state is ignored, so no indicator is shown for the default-address request.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        // An empty message shows no toast, but the host is still asked to refresh.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
        listener.refreshList()
    }

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_choose = itemView.findViewById<ImageView>(R.id.iv_choose)
        val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        val tv_phone = itemView.findViewById<TextView>(R.id.tv_phone)
        val tv_info = itemView.findViewById<TextView>(R.id.tv_info)
        val tv_post_code = itemView.findViewById<TextView>(R.id.tv_post_code)
        val tv_default = itemView.findViewById<TextView>(R.id.tv_default)
        val tv_delete = itemView.findViewById<TextView>(R.id.tv_delete)
        val tv_edit = itemView.findViewById<TextView>(R.id.tv_edit)
    }

    /**
     * Implemented by the host: refreshList is called after either presenter outcome, and delect is
     * called on a delete tap.
     */
    interface  AdresListener {
        fun refreshList()
        fun delect(position: Int,id: Long)
    }

}
