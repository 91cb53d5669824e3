package app.account

import android.content.Context

// 获取国家电话区号列表
class CountryAttrPhonePresenter(val context: Context, val view: CountryPhoneListView){}
