/*
 * Base class for the add-address fragments that AddAddressActivity hosts, with shared helpers for
 * text fields. initialization casts the host to AddAddressActivity, which fails at runtime under
 * any other host. setEditAndClear links a field to its clear icon, and setEditPhoneCode keeps a
 * leading plus sign in a phone-code field. Subclasses supply setInitCountryData and checkAllNull.
 */
package com.valrenor.shopsave.fragment.address

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.valrenor.shopsave.activity.self.address.AddAddressActivity
import com.valrenor.shopsave.base.BaseFragment
import com.valrenor.shopsave.bean.AddressBean
import com.valrenor.shopsave.utils.help.setSingleClickListener

abstract class BaseAddAddressFm : BaseFragment(){

    //上级activity
    var mActivity: AddAddressActivity? = null

    override fun initialization(bundle: Bundle?) {
        mActivity = lifecycleActivity as AddAddressActivity
    }

    //字符串过滤
    fun stringReplace(ss: String):String{
        // Removes hyphens, commas, dots and spaces; for example, "1-2,3.4 5" becomes "12345".
        return ss.replace("-","")
            .replace(",","")
            .replace(".","")
            .replace(" ","")
    }
    //显示国际区域
    abstract fun setInitCountryData(data: AddressBean)


    //设置清除事件
    fun setEditAndClear(et:EditText,ivClear:ImageView) {
        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.apply {
                    // The icon is shown only while the field has text.
                    if(s.isNotEmpty()){
                        ivClear.visibility = View.VISIBLE
                    }else{
                        ivClear.visibility = View.INVISIBLE
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        //清除
        ivClear.setSingleClickListener {
            // Emptying the text fires afterTextChanged, which hides the icon again; false is
            // passed to showKeyboard.
            et.setText("")
            getBaseActivity().showKeyboard(et, false)
        }

        // The watcher reacts only to changes, so the initial visibility for text already in the
        // field is set here.
        if(TextUtils.isEmpty(et.text.toString())){
            ivClear.visibility = View.INVISIBLE
        }
    }

    //处理电话代码
    fun setEditPhoneCode(ev_phone_code:EditText){
        ev_phone_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                s?.apply {
                    val text = s.toString()
                    // The check looks for a plus anywhere, so "8+6" is left unchanged. Clearing
                    // the field gives "", which is rewritten to "+".
                    if(!text.contains("+")){
                        val withPlus = "+${text}"
                        // setText fires this watcher again, but the new text contains a plus, so
                        // the rewrite happens only once; "86" becomes "+86" with the cursor at 3.
                        ev_phone_code.setText(withPlus)
                        ev_phone_code.setSelection(withPlus.length)
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }


    //检测
    abstract fun checkAllNull() :Boolean

}
