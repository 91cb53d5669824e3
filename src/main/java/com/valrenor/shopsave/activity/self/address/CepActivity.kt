/*
 * Formats a Brazilian CEP as it is typed, looks up matching addresses after a pause in typing, and
 * lists them for the user to pick. The text watcher adds or removes the hyphen, records the result
 * in lastCep and restarts a 500 ms timer on the main-thread handler. When the timer fires,
 * searchTask sends the request through the presenter's context. showCandidates then rebuilds the
 * candidate rows. Tapping a row that has a CEP posts it on the default EventBus and closes the
 * screen.
 */
package com.valrenor.shopsave.activity.self.address

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.common.CommonUtils
import app.event.IntObjectTag
import app.intl.OnSingleClickListener
import app.network.ApiServiceFactory
import app.click.ContextBinder
import app.shipaddress.BrazilCepCallback
import app.shipaddress.BrazilCepPresenter
import app.shipaddress.BrazilCepView
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.AddressCEPBean
import kotlinx.android.synthetic.main.activity_cep.*
import org.greenrobot.eventbus.EventBus

class CepActivity : BaseActivity(), BrazilCepView, OnSingleClickListener {
    private lateinit var presenter: BrazilCepPresenter

    override fun onViewReady() {
        iv_back.setOnClickListener(this)

        et_cep.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // Empty text also resets lastCep and hides the clear icon.
                if (p0 != null) {
                    val s = p0.toString()
                    // At five characters, the length of lastCep shows the direction of the edit.
                    // Typing "5" after "1234" gives "12345-". Deleting the hyphen from "12345-"
                    // gives "1234", so the digit before it goes too. Each setText runs this
                    // watcher again on the new text.
                    if (s.length == 5) {
                        if (lastCep.length < s.length) {
                            et_cep.setText("$s-")
                            et_cep.setSelection(et_cep.text.length)
                        } else if (lastCep.length > s.length) {
                            et_cep.setText(s.substring(0, s.length - 1))
                            et_cep.setSelection(et_cep.text.length)
                        }
                    }
                    // Reads the field rather than s, so lastCep holds the reformatted text after
                    // any setText above.
                    lastCep = et_cep.text.toString()
                    // Debounce: restart the pending lookup on every edit
                    handler.removeCallbacks(searchTask)
                    handler.postDelayed(searchTask, 500)

                    if (s.isNotEmpty()) {
                        iv_cep.visibility = View.VISIBLE
                    } else {
                        iv_cep.visibility = View.INVISIBLE
                    }
                }
            }
        })

        // Clearing goes through the watcher, so it also hides this icon and restarts the timer.
        iv_cep.setSingleClickListener {
            et_cep.setText("")
        }
    }

    override fun onDataLoaded() {
        showKeyboard(et_cep, false)
    }

	override fun showLoading(apiType: String, isLoading: Boolean) {

	}

	override fun showError(apiType: String, code: Int, msg: String) {

	}

    override fun initListener() {
        // Registration here is undone by EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this)

        // searchTask reads this lateinit field, so it must be set before any edit posts the task.
        presenter = BrazilCepPresenter(this, this)
    }

    override fun initData() {
        setContentView(R.layout.activity_cep)
    }

    // Looks up candidate addresses once the CEP has at least six characters
    private val searchTask = Runnable {
        // The count includes the hyphen, so "12345-" already qualifies. "12345-678" is sent as
        // "12345678".
        if (et_cep.text.length >= 6) {
            val cepPresenter = presenter
            val cep = et_cep.text.toString().replace("-","")
            // LinkedHashMap keeps the parameters in insertion order when appendQueryParams builds
            // the query.
            val params = LinkedHashMap<String, Any>()
            params["cep"] = cep
            val request = ApiServiceFactory.getService(cepPresenter.context)
                    .getAddressCepList(CommonUtils.appendQueryParams(cepPresenter.context, "address/getBrazilAddressByCep", params))
            ContextBinder.bindContext(cepPresenter.context, "context", cepPresenter.context, request)
                    .subscribe(BrazilCepCallback(cepPresenter, cepPresenter.context))
        }
    }
    /**
     * Holds the field text after the previous edit. It sets the hyphen direction and supplies the
     * first candidate row.
     */
    private var lastCep = ""
    /**
     * Bound to the main looper, so searchTask reads the view on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun showCandidates(data: MutableList<AddressCEPBean>?) {
        ll_candidate.removeAllViews()
        val dataList = ArrayList<AddressCEPBean>()
        // The typed CEP, without its hyphen, is always the first row, whatever the lookup returns.
        dataList.add(0, AddressCEPBean(lastCep.replace("-","")))
        if (data == null || data.isEmpty()) {
            // This row has no CEP, so it shows its text but its click does nothing.
            dataList.add(AddressCEPBean(class1Name = getString(R.string.no_data)))
        } else {
            // More than 50 results are cut to the first 45: 60 results show 45, but 48 show all
            // 48.
            if (data.size > 50) {
                dataList.addAll(data.subList(0, 45))
            } else {
                dataList.addAll(data)
            }
        }

        dataList.forEach {
            val view = LayoutInflater.from(this).inflate(R.layout.recycler_item_cascade_selector, null)
            val cepView = view.findViewById<TextView>(R.id.tv_cep)
            val addressView = view.findViewById<TextView>(R.id.tv_address)
            // Both views start hidden, so a row shows only the fields that are present.
            cepView.visibility = View.GONE
            addressView.visibility = View.GONE

            if (!TextUtils.isEmpty(it.cep)) {
                val realCep = if (it.cep!!.contains("-")) {
                    it.cep
                } else {
                    // An unhyphenated "12345678" is shown as "12345-678".
                    it.cep!!.chunked(5).joinToString("-")
                }
                cepView.text = realCep
                cepView.visibility = View.VISIBLE
            }

            if (!TextUtils.isEmpty(it.class1Name)) {
                // Builds "class1,class2,class3", then "logradouro,info" on a new line, skipping
                // empty parts. Nothing is built without class1Name.
                val addressBuilder = StringBuilder()
                addressBuilder.append(it.class1Name)
                if (!TextUtils.isEmpty(it.class2Name)) {
                    addressBuilder.append(",")
                    addressBuilder.append(it.class2Name)
                }
                if (!TextUtils.isEmpty(it.class3Name)) {
                    addressBuilder.append(",")
                    addressBuilder.append(it.class3Name)
                }
                if (!TextUtils.isEmpty(it.logradouro)) {
                    addressBuilder.append("\n")
                    addressBuilder.append(it.logradouro)
                }
                if (!TextUtils.isEmpty(it.info)) {
                    addressBuilder.append(",")
                    addressBuilder.append(it.info)
                }

                addressView.text = addressBuilder.toString()
                addressView.visibility = View.VISIBLE
            }

            // The posted tag carries the whole bean to whichever subscriber handles this tag.
            view.setSingleClickListener { _ ->
                if (!TextUtils.isEmpty(it.cep)) {
                    EventBus.getDefault().post(IntObjectTag(
                            7902, it
                    ))
                    finish()
                }
            }
            ll_candidate.addView(view)
        }
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> finish()
			else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending lookup, so it cannot run after the views are gone.
        handler.removeCallbacks(searchTask)
        EventBus.getDefault().unregister(this)
    }
}
