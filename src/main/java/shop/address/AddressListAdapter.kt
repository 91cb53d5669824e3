/*
 * Shows saved shipping addresses in a RecyclerView and wires up each row's actions. In editor
 * mode, rows show a selection icon, and tapping a row posts the bean on EventBus with
 * CHANGE_SELECT_ADRES. Delete reports the position and id to the listener. Edit opens
 * AddAddressActivity with the id as "shipId". Tapping the status label of a non-default address
 * marks it default and saves it through ShipSavePresenter. The adapter is itself the presenter's
 * AddAddressView, so onSaved and showError both call listener.onDataChanged to let the host
 * refresh.
 */
package shop.address

import adapter.base.BaseListAdapter
import analytics.EventLogger
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.self.address.AddAddressActivity
import com.valrenor.shopsave.bean.AddressBean
import androidx.core.content.ContextCompat
import app.event.IntObjectTag
import com.valrenor.shopsave.utils.help.click
import org.greenrobot.eventbus.EventBus
import app.shipaddress.AddAddressView
import app.shipaddress.ShipSavePresenter
import com.valrenor.shopsave.utils.help.addressBean2String
import com.valrenor.shopsave.utils.eventbus.ETag7900Address

class AddressListAdapter(private val mContext: Context,private val isEditor:Boolean,private val listener:AddressActionListener): BaseListAdapter<AddressBean>(),AddAddressView{

    /**
     * Callbacks the host implements: onDelete performs the removal, and onDataChanged reloads the
     * list.
     */
    interface AddressActionListener{
        fun onDelete(position:Int,shipId:Long)
        fun onDataChanged()
    }

    /**
     * Built with this adapter as its view, so save results come back through onSaved, showError
     * and showLoading.
     */
    private var mPresenter:ShipSavePresenter= ShipSavePresenter(mContext,this)

    /**
     * success and message are ignored; the host is asked to refresh in every case.
     */
    override fun onSaved(success: Boolean, message: String?) {
        listener.onDataChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val addressBean=items[position]
        // Captured at bind time, so the delete callback reports the position this row had when it
        // was last bound.
        val index=position
        val addressHolder=holder as AddressViewHolder
        if(isEditor) {
            addressHolder.selectIcon.visibility = View.VISIBLE
            if (addressBean.isSelect) {
                addressHolder.selectIcon.setImageResource(R.drawable.icon_service_select_sure)
            } else addressHolder.selectIcon.setImageResource(R.drawable.icon_service_select)
        }else addressHolder.selectIcon.visibility= View.GONE
        addressHolder.nameText.text=addressBean.name
        // Overwrites the bean's phoneView with areaCode when one exists; otherwise the bean keeps
        // its current phoneView.
        if(!TextUtils.isEmpty(addressBean.areaCode)) addressBean.phoneView=(addressBean.areaCode)
        // For example, an areaCode of 55 and a phone of 11999 display as (55) 11999.
        addressHolder.phoneText.text="(${addressBean.phoneView}) ${addressBean.phone}"
        addressHolder.addressText.text= addressBean2String(addressBean)
        // Cleared explicitly so a recycled holder does not show the previous row's CEP.
        if(!TextUtils.isEmpty(addressBean.cep)){
            addressHolder.cepText.text=addressBean.cep
        }else addressHolder.cepText.text=""
        // Text and colour are set on both branches so recycled rows never keep the wrong
        // default-status styling.
        if(addressBean.receiveStatus){
            addressHolder.statusText.text=mContext.getString(R.string.address_default)
            addressHolder.statusText.setTextColor(ContextCompat.getColor(mContext,R.color.theme))
        }else {
            addressHolder.statusText.text=mContext.getString(R.string.set_as_default)
            addressHolder.statusText.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666))
        }
        addressHolder.statusText.click {
            // The flag is flipped on the bean before saving; the label is not redrawn here, and
            // onSaved later calls onDataChanged.
            if(!addressBean.receiveStatus) {
                addressBean.receiveStatus=true
                mPresenter.save(true, addressBean)
                EventLogger.instance.logEvent(mContext, "address_default")
            }
        }
        addressHolder.deleteText.click {
            listener.onDelete(index,addressBean.id)
            EventLogger.instance.logEvent(mContext, "address_delect")
        }
        addressHolder.editText.click {
            val intent = Intent(mContext, AddAddressActivity::class.java)
            intent.putExtra("shipId", addressBean.id)
            mContext.startActivity(intent)
        }
        // Outside editor mode, tapping the row does nothing.
        addressHolder.itemView.click {
            if(isEditor)EventBus.getDefault().post(IntObjectTag(ETag7900Address.CHANGE_SELECT_ADRES,addressBean))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return AddressViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_address_list, parent, false))
    }

    class AddressViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val selectIcon:ImageView=itemView.findViewById(R.id.iv_select)
        val nameText: TextView =itemView.findViewById(R.id.tv_name)
        val phoneText: TextView =itemView.findViewById(R.id.tv_phone_number)
        val addressText: TextView =itemView.findViewById(R.id.tv_address)
        val cepText: TextView =itemView.findViewById(R.id.tv_cep)
        val statusText: TextView =itemView.findViewById(R.id.tv_address_status)
        val deleteText: TextView =itemView.findViewById(R.id.tv_delete)
        val editText: TextView =itemView.findViewById(R.id.tv_edit)
    }

    /**
     * No loading indicator is shown for presenter calls.
     */
    override fun showLoading(apiType: String, success: Boolean) {

    }

    /**
     * A non-empty message is shown with showToast, then the host is refreshed just as after a
     * save.
     */
    override fun showError(apiType: String, code: Int, message: String) {
        if(!TextUtils.isEmpty(message)) showToast(message)
        listener.onDataChanged()
    }
}
