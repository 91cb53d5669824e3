/*
 * Shows one level of address categories in a list and loads them through AddressAllPersenter,
 * which calls back into psAPIaddressAll or psShowErrorMsg. The type code from the arguments
 * decides in onCreateView whether the country list or a child level under mUpId is requested.
 * getClassNewData stores the request parameters so that getData, and the retry on the error view,
 * can repeat the same request. When a result has more than one row, it is sorted, grouped by
 * initials with header decorations, and a side bar is shown for jumping to a group.
 */
package com.valrenor.shopsave.fragment.address

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.valrenor.shopsave.R
import com.valrenor.shopsave.adapter.address.ClassRvAdapter
import com.valrenor.shopsave.base.BaseFragment
import com.valrenor.shopsave.base.BaseRvAdapter
import com.valrenor.shopsave.bean.AddressClassBean
import com.valrenor.shopsave.persenter.self.address.AddressAllIF
import com.valrenor.shopsave.persenter.self.address.AddressAllPersenter
import com.valrenor.shopsave.utils.view.rv.decoration.decoration.GroupHeaderItemDecoration
import com.valrenor.shopsave.utils.view.rv.decoration.listener.OnSideBarTouchListener
import kotlinx.android.synthetic.main.fm_address_choose_by_classs_small.*

/**
 * 通过分类控件显示不同数据
 */
class AddressChooseByClassSmallFm : BaseFragment(), AddressAllIF.View {
    private lateinit var mAddressAllPersenter: AddressAllPersenter

    private lateinit var mGroupHeaderItemDecoration: GroupHeaderItemDecoration

    var mClassRvAdapter: ClassRvAdapter? = null

    // The type code read from the arguments; if it is 0, onCreateView matches no branch and
    // nothing loads.
    var mType = 0

    // Holds the parent id; getInstance defaults it to -1, and initialization falls back to 0 when
    // the key is missing. getClassNewData overwrites it.
    var mUpId = 0L

    companion object {
        /**
         * The keys written here must match the ones read back in initialization.
         */
        fun getInstance(type:Int,upId:Long = -1) : AddressChooseByClassSmallFm{
            val fm =  AddressChooseByClassSmallFm()
            val args = Bundle()
            args.putInt("type",type)
            args.putLong("upId",upId)
            fm.arguments = args
            return fm
        }
    }


    override fun setLayout(): Int {
        return R.layout.fm_address_choose_by_classs_small
    }

    override fun initialization(bundle: Bundle?){
        bundle?.apply {
            mType = getInt("type",0)
            mUpId = getLong("upId",0)
        }
        mAddressAllPersenter = AddressAllPersenter(mContext,this)

        mGroupHeaderItemDecoration = GroupHeaderItemDecoration(mContext)
        mClassRvAdapter = ClassRvAdapter(mContext,mType)

        rv.layoutManager = LinearLayoutManager(mContext)

        rv.adapter  = mClassRvAdapter
        // The side bar stays hidden until a result with more than one row arrives.
        side_bar.visibility = View.INVISIBLE
    }

    override fun bindEvent() {
        // The retry repeats the last request, using the parameters stored by getClassNewData.
        lfl.setErrorClickListener {
            getData()
        }
    }

    override fun onCreateView() {
        // For example, 2021082802 requests level 1 under mUpId, and 2021082803 requests level 2.
        when(mType){
            2021082801 -> getClassNewData(true,-1,-1)
            2021082802 -> getClassNewData(false,1,mUpId)
            2021082803 -> getClassNewData(false,2,mUpId)

        }
    }


    fun setRvClickListener(listener: BaseRvAdapter.OnItemClickListener<AddressClassBean>){
        mClassRvAdapter?.setOnItemClickListener(listener)
    }
    /*------ 列表 呗 -------*/

    private var mUpType = 0
    private var mIsCountry = true
    // The parameter shadows the field, so this.mUpId is needed to store it.
    fun getClassNewData(isCountry:Boolean,type:Int,mUpId: Long){
        mIsCountry = isCountry
        mUpType = type
        this.mUpId = mUpId

        getData()
    }

    private fun getData() {

        when{
            mIsCountry -> {
                mAddressAllPersenter.APIaddressAll(mIsCountry)
                lfl.show()
            }
            // A non-country request is sent only for a positive parent id. With the default -1,
            // nothing is requested and no loading state is shown, but the list is still cleared
            // below.
            mUpId>0 -> {
                mAddressAllPersenter.APIaddressAll(mIsCountry,mUpType,mUpId)
                lfl.show()
            }
        }

        mClassRvAdapter?.clearAll()
    }

    override fun onLazyLoad() {
    }


    override fun psAPIaddressAll(
        isCountry: Boolean,
        type: Int,
        upId: Long,
        addressList: MutableList<AddressClassBean>?
    ) {
        lfl.clear()
        // A null list only clears the loading view; an empty list returns early and leaves the
        // list already emptied by getData.
        addressList?.let {addressList1->
            if(addressList1.isNullOrEmpty()) return
            mClassRvAdapter?.clearAll()
            rv.let {
                it.removeAllViews()
                // The decoration is removed before it is re-added further down, so repeated
                // results do not stack copies of it.
                it.removeItemDecoration(mGroupHeaderItemDecoration)
            }

            // The sort happens in place before the tags are collected, so tags[i] matches adapter
            // row i.
            addressList1.sortBy {it.sort}

            //侧边栏集合
            val tags = ArrayList<String>()
            val tag_s = ArrayList<String>()
            for (address in addressList1){
                tags.add(address.initials)
                // This keeps the distinct initials in first-seen order; for example, rows A, A, B
                // give tags [A, A, B] and tag_s [A, B].
                if(!tag_s.contains(address.initials)){
                    tag_s.add(address.initials)
                }
            }


            mClassRvAdapter?.addData(addressList1)

            // With a single item there are no headers or side bar, and side_bar is set INVISIBLE.
            if (tags.size > 1) {
                mGroupHeaderItemDecoration.setTags(tags)
                    .setGroupHeaderHeight(15)
                    .setGroupHeaderLeftPadding(20)
                    .setGroupHeaderColor(ContextCompat.getColor(mContext, R.color.c3))
                    .setGroupHeaderTextColor(ContextCompat.getColor(mContext, R.color.c6))
                    .setGroupHeaderTextSize(12)
                    .showSuspensionGroupHeader(false)

                rv.addItemDecoration(mGroupHeaderItemDecoration)

                // This receives the per-row tags, which line up with adapter positions because
                // both come from the same sorted list.
                side_bar.setOnSideBarTouchListener(tags,object :OnSideBarTouchListener{
                    override fun onTouch(sideBarName: String, sideBarIndex: Int) {

                        if (sideBarIndex != -1) {
                            rv.scrollToPosition(sideBarIndex)
                        }
                        val gridLayoutManager = rv.layoutManager as LinearLayoutManager
                        gridLayoutManager.scrollToPositionWithOffset(sideBarIndex, 0)

                    }

                    override fun onTouchEnd() {
                    }
                })
                side_bar.setIndexsArray(tag_s)
                side_bar.visibility = View.VISIBLE

            } else {
                side_bar.visibility = View.INVISIBLE
            }
            lfl.clear()

        }

    }



    /**
     * 错误提示
     */
    override fun psShowErrorMsg(apiType:String,code: Int, msg: String){
        // The message is shown in lfl, whose error click runs getData again.
        lfl.showError(msg)
    }


    override fun psShowLoading(apiType:String,visiable: Boolean) {
    }

}
