/*
 * Lists the user's saved addresses and lets them add or delete one. initListener builds
 * AddressListAdapter, whose listener either reloads through listPresenter or asks for confirmation
 * before a delete. onDataLoaded starts the first load. onShipList fills the adapter and marks the
 * address passed as addressId. Delete results arrive in onDeleted. EventBus tag 7903 reloads the
 * list and 7904 closes the screen.
 */
package com.valrenor.shopsave.activity.self.address

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.valrenor.shopsave.ACTIVITY_NEED_LOGIN_FINISH
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.AddressBean
import app.shipaddress.DeleteShipView
import app.shipaddress.ShipDeleter
import app.shipaddress.ShipListPresenter
import app.shipaddress.ShipListView
import adapter.base.BaseListAdapter
import shop.address.AddressListAdapter
import dialog.DeleteConfirmListener
import app.callback2.ActivityCallback
import app.event.IntObjectTag
import app.intl.OnSingleClickListener
import analytics.EventLogger
import kotlinx.android.synthetic.main.activity_address_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 地址列表
 */
class AddressListActivity : BaseActivity(), OnSingleClickListener, ShipListView,
        BaseListAdapter.ResultListener, DeleteShipView {

    /**
     * This field is assigned in initListener. Any access before that, such as in onViewReady,
     * throws because it is lateinit.
     */
    private lateinit var mAddressListRvadapter: AddressListAdapter
    val listPresenter = ShipListPresenter(this, this)
    val shipDeleter = ShipDeleter(this, this)
    /**
     * This is the id of the address to mark as selected. The fallback is -1 when the extra is
     * missing, and a value of 0 or below marks nothing.
     */
    private var addressId = -1L
    private var isOrder = false

    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        tv_add.setOnClickListener(this)
        lfl.setErrorClickListener(ActivityCallback(this))
        mAddressListRvadapter.setResultListener(this)
    }

    override fun onDataLoaded() {
        // The loading view is shown after the request starts, and onShipList or
        // onRequestFailed replaces it.
        listPresenter.loadShipList()
        lfl.showLoading()
    }

    override fun initListener() {
        EventBus.getDefault().register(this)
        isOrder = intent.getBooleanExtra("isOrder", false)
        addressId = intent.getLongExtra("addressId", -1)
        // isOrder is passed to the adapter unchanged. This activity itself doesn't branch on it.
        mAddressListRvadapter = AddressListAdapter(this, isOrder, object : AddressListAdapter.AddressActionListener {

            override fun onDataChanged() {
                listPresenter.loadShipList()
            }

            // Deletion only starts from the confirm dialog, and DeleteConfirmListener receives the
            // row id and shipId.
            override fun onDelete(id: Int, shipId: Long) {
                showAlertDialog("", getString(R.string.zhishanchudizhima) + "?", getString(R.string.queren), getString(R.string.quxiao),
                        DeleteConfirmListener(this@AddressListActivity, id, shipId), null, true)
            }
        })
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAddressListRvadapter
        tv_back.text = getString(R.string.fanhui)
    }


    override fun initData() {
        setContentView(R.layout.activity_address_list)
    }

    override fun onShipList(info: List<AddressBean>?) {
        // Both a null and an empty result show the empty view, and the rows already in the adapter
        // stay.
        if (info == null || info.isEmpty()) {
            lfl.showEmpty(getString(R.string.shishaishui))
            return
        }
        // For example, with addressId 12 only the item whose id is 12 gets isSelect set. Every
        // other item keeps the flag it came with.
        if (addressId > 0) {
            for (item in info) {
                if (item.id == addressId) {
                    item.isSelect = true
                }
            }
        }
        // Clearing before addAll keeps a reload from duplicating rows.
        mAddressListRvadapter.clearItems()
        mAddressListRvadapter.addAll(info)
        lfl.hide()
    }


    override fun onDeleted(id: Int, addressId: Long, position: String?) {
        // Only the row is removed, and the list is not reloaded.
        mAddressListRvadapter.removeItem(id)
    }

    override fun showLoading(flag: String, showMap: Boolean) {
    }

    /**
     * The check always passes ACTIVITY_NEED_LOGIN_FINISH, whatever process the caller gives.
     */
    override fun checkLoginState(process: Int) {
        super.checkLoginState(ACTIVITY_NEED_LOGIN_FINISH)
    }

    override fun showError(flag: String, code: Int, msg: String) {
        lfl.showError(msg)
    }

    override fun onRequestSucceeded(api: String, hasContent: Boolean) {
    }

    /**
     * A failed request shows the error view with its message, the same as showError.
     */
    override fun onRequestFailed(api: String, status: Int, msg: String) = showError(api, status, msg)


    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> {
                finish()
            }
            tv_add -> {
                EventLogger.instance.logEvent(this, "address_add")
                // The limit is 20 addresses. With 20 or more rows, a toast appears instead of the
                // add form.
                if (mAddressListRvadapter.items.size >= 20) {
                    showToast(getString(R.string.duizhuideizhishuliang))
                    return
                }
                val intent = Intent(this, AddAddressActivity::class.java)
                // A shipId of -1 makes AddAddressActivity request a new address instead of loading
                // one.
                intent.putExtra("shipId", -1L)
                startActivity(intent)
            }
        }
    }

    /**
     * 选择国家，省市区后回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusResultPush(eTag: IntObjectTag) {
        // Tag values other than 7903 and 7904 are ignored.
        when (eTag.value) {
            7903 -> {
                listPresenter.loadShipList()
            }
            7904 -> {
                finish()
            }
            else -> {
            }
        }
    }


    companion object {

        fun start(context: Context, isOrder: Boolean, addressId: Long?) {
            val intent = Intent(context, AddressListActivity::class.java)
            intent.putExtra("isOrder", isOrder)
            intent.putExtra("addressId", addressId)
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This removes the subscriber registered in initListener.
        EventBus.getDefault().unregister(this)
    }
}
