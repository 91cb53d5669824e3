/*
 * Hosts a CartFragment in R.id.cl. initListener builds the fragment with a fixed type value and
 * the inherited transferData in its arguments. start() launches the screen with type and
 * transferField extras; FLAG_ACTIVITY_REORDER_TO_FRONT moves an existing instance of this activity
 * in the task to the front instead of creating a new one.
 */
package com.valrenor.shopsave.activity.self

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSONObject
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import app.cart2.CartFragment

class ShoppingCartActivity: BaseActivity() {


  override fun onViewReady() {
  }

  override fun initListener() {
    val fragmentManager: FragmentManager = supportFragmentManager
    val transaction = fragmentManager.beginTransaction()
    val cartFragment = CartFragment()
    val bundle = Bundle()
    bundle.putInt("type", 2021121303)
    bundle.putSerializable("transferField", transferData)
    cartFragment.arguments = bundle
    transaction.add(R.id.cl, cartFragment)
    // commitAllowingStateLoss lets the add go through even after the activity state has been
    // saved, at the cost of that change being lost on restore.
    transaction.commitAllowingStateLoss()
  }

  override fun initData() {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    setContentView(R.layout.activity_shopping_cart)
  }

  override fun onDataLoaded() {
  }
  companion object {

    fun start(
      context: Context,
      type: Int = -1,
      transferField: JSONObject? = null,
    ) {
      val intent = Intent(context, ShoppingCartActivity::class.java)
      intent.putExtra("type", type)
      intent.putExtra("transferField", transferField)
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
      context.startActivity(intent)
    }
  }
}
