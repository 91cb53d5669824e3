package com.valrenor.shopsave.activity.store

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import app.intl.OnSingleClickListener
import app.search.history.SearchEditorActionListener
import app.store.AlderelStoreFragment

import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity

import kotlinx.android.synthetic.main.activity_alderel_search.*

class AlderelSearchActivity : BaseActivity(), OnSingleClickListener {

    // Assigned in initListener; reading it in onDataLoaded before that throws
    // UninitializedPropertyAccessException.
    lateinit var mFragment: AlderelStoreFragment

    override fun onViewReady() {
        iv_back.setOnClickListener(this)
        iv_clear_search.setOnClickListener(this)
        iv_clear_search.visibility = View.GONE
        et_back.addTextChangedListener(object :
                TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null or empty text counts as empty, so the clear button shows only while there
                // is text.
                if (TextUtils.isEmpty(s)) iv_clear_search.visibility = View.GONE
                else iv_clear_search.visibility = View.VISIBLE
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
        et_back.setOnEditorActionListener(SearchEditorActionListener(this))
    }

    override fun onDataLoaded() {
        var fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.b(R.id.fl_fragment, mFragment)
        ft.d()
        showKeyboard(et_back, false)
    }

    override fun initListener() {
        val hasCouponType = intent.getIntExtra("hasCouponType", 1)
        // Only hasCouponType 2 maps to 4; any other value, including the default 1, maps to 0.
        mFragment =
            AlderelStoreFragment.newInstance(
                -1,
                if (hasCouponType == 2) 4 else 0,
                -1
            )
        et_back.hint = getString(R.string.alderel_search_hint)
    }

    override fun initData() {
        setContentView(R.layout.activity_alderel_search)
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> finish()
            iv_clear_search -> {
                // Clearing the text also fires afterTextChanged, which hides the clear button
                // again.
                et_back.setText("")
                showKeyboard(et_back, true)
            }
        }
    }

    companion object {

        const val DEFAULT_TYPE = 0
    }
}
