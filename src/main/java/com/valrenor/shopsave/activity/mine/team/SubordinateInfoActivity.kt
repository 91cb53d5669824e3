/*
 * Shows the profile and earnings of one team member whose id arrives in the intent extra userId.
 * initListener reads the id, and onDataLoaded asks TeamUserDetailPresenter for the details and
 * decides which amount rows are visible. showTeam then fills the views from the returned TeamBean.
 * Loading and errors appear inside the LoadingFrameLayout, not in a dialog. The phone and email
 * rows become copy-to-clipboard buttons only when the bean has a value for them.
 */
package com.valrenor.shopsave.activity.mine.team

import unnamed.SharedPrefsUtil
import android.content.ClipData
import android.content.ClipboardManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import app.account.TeamUserDetailPresenter
import app.account.TeamView
import app.callback2.ActivityListener
import com.valrenor.shopsave.utils.help.setSingleClickListener
import app.config.AppRuntimeCache
import app.datetime.DateFormatter
import app.intl.OnSingleClickListener
import app.intl.PriceFormatter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseActivity
import com.valrenor.shopsave.bean.TeamBean
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout
import com.valrenor.shopsave.utils.help.getImageUrl
import com.valrenor.shopsave.utils.help.isUSD

class SubordinateInfoActivity : BaseActivity(), OnSingleClickListener,
 TeamView {
    /**
     * Stays empty until initListener copies the intent extra, and stays empty if the extra is
     * missing.
     */
    var userId=""
    val subordinateInfoPresenter=TeamUserDetailPresenter(this,this)
    companion object{
        private val DEFAULT_VALUE=0
    }
    override fun onViewReady() {
      findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
       findViewById<LinearLayout>(R.id.ll_value1_2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_value2_2).setOnClickListener(this)
        // The error view's click goes to an ActivityListener wrapping this activity, not to
        // onSingleClick.
        findViewById<LoadingFrameLayout>(R.id.lfl). setErrorClickListener(ActivityListener(this))
    }

    override fun onDataLoaded() {
        subordinateInfoPresenter.getTeamUserDetail(userId)
        // Both amount rows are hidden or shown together, depending on isUSD. Their click handler
        // only shows a toast.
        if(isUSD(this))
        {
            // For USD, only the rows built from the app currency symbol are hidden. The $-prefixed
            // tv_value_1 and tv_value_2 set in showTeam stay visible.
            findViewById<LinearLayout>(R.id.ll_value1_2).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ll_value2_2).visibility= View.GONE
        }
        else
        {
            findViewById<LinearLayout>(R.id.ll_value1_2).visibility= View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_value2_2).visibility= View.VISIBLE
        }

    }

    override fun initData() {
        setContentView(R.layout.activity_subordinate_info)
    }

    override fun initListener() {
        userId=intent.getStringExtra("userId")?:""
        // Without an id no lookup can be made, so the user gets the disabled-user message and the
        // screen closes. The return also skips setting the title.
        if(userId.isEmpty())
        {
            showToast(getString(R.string.user_disabled))
            finish()
            return
        }


        findViewById<TextView>(R.id.tv_back).text = getString(R.string.subordinate_info)
    }

    override fun psShowLoading(apiType: String, show: Boolean) {
        // apiType is ignored, and every request toggles the same frame's loading state.
        if(show)
            findViewById<LoadingFrameLayout>(R.id.lfl).showLoading()
        else
            findViewById<LoadingFrameLayout>(R.id.lfl).hide(false)
    }

    override fun psShowErrorMsg(apiType: String, code: Int, msg: String) {
        findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
    }


    override fun onSingleClick(v: View) {
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }
        else if(v==findViewById<LinearLayout>(R.id.ll_value1_2)|| v==findViewById<LinearLayout>(R.id.ll_value2_2))
        {
            // Both amount rows answer with the same toast. They can only be tapped while visible,
            // that is, when the currency is not USD.
            showToast(getString(R.string.no_workers))
        }
    }



    override fun showTeam(bean: TeamBean?) {
        // A null bean is handled like a disabled user: a toast, then the screen closes and nothing
        // below runs.
        if(null==bean)
        {
            showToast(getString(R.string.user_disabled))
            finish()
            return
        }
        findViewById<TextView>(R.id.tv_name).text=bean.userName
        findViewById<TextView>(R.id.tv_register_time).text= DateFormatter.formatDateTime(this,bean.registerTime)
        findViewById<TextView>(R.id.tv_invitePeople_value).text=bean.invitorName

        // The same rounded drawable serves as both placeholder and error image, and CircleCrop
        // makes the loaded head icon round.
        Glide.with(this)
            .load(getImageUrl(bean.headIcon, this)).placeholder(R.drawable.rounded_corners) .error(R.drawable.rounded_corners).transform(CircleCrop())
            .into(findViewById<ImageView>(R.id.iv_icon))
        // A vipLevel of 1 to 4 picks rank_1 to rank_4. Any other value, such as 0 or 5, falls back
        // to rank_1.
        when(bean.vipLevel)
        {
            1-> findViewById<ImageView>(R.id.iv_rank).setImageResource(R.drawable.rank_1)
            2-> findViewById<ImageView>(R.id.iv_rank).setImageResource(R.drawable.rank_2)
            3-> findViewById<ImageView>(R.id.iv_rank).setImageResource(R.drawable.rank_3)
            4-> findViewById<ImageView>(R.id.iv_rank).setImageResource(R.drawable.rank_4)
            else->{
                findViewById<ImageView>(R.id.iv_rank).setImageResource(R.drawable.rank_1)
            }
        }

        // The dollar rows are formatted here from the raw totals. The local-currency rows below
        // use the bean's ready-made ...Format strings with the symbol of the currency cached in
        // AppRuntimeCache.
        findViewById<TextView>(R.id.tv_value_1).text="$"+ PriceFormatter.formatPrice(this,bean.totalAmountToday,true)
        findViewById<TextView>(R.id.tv_value_2).text="$"+ PriceFormatter.formatPrice(this,bean.totalAmountMonth,true)
        findViewById<TextView>(R.id.tv_value_3).text= bean.directInvitationCount.toString()
        val currency= AppRuntimeCache.getInstance().getCurrency(this)
        findViewById<TextView>(R.id.tv_value1_2).text= currency.currencySymbol+ bean.totalAmountTodayFormat
        findViewById<TextView>(R.id.tv_value2_2).text= currency.currencySymbol+ bean.totalAmountMonthFormat
        // TextUtils.isEmpty is true for null or "". In that case the row shows the
        // no-linked-account text, keeps its default color and gets no click handler.
        if(TextUtils.isEmpty(bean.phone))
        {
            findViewById<TextView>(R.id.tv_phone_value).text=getString(R.string.no_linked_account)
        }
        else{
            findViewById<TextView>(R.id.tv_phone_value).text= bean.phone
            findViewById<TextView>(R.id.tv_phone_value).setTextColor(
                ContextCompat.getColor(this, R.color.title))
            findViewById<RelativeLayout>(R.id.rl_phone).setSingleClickListener {
                // Phone and email both write the key 9last_copy_data, so it holds only the value
                // copied last. The copy itself goes to the clipboard as plain text.
                SharedPrefsUtil.put(this, "9last_copy_data",bean.phone)
                //创建ClipboardManager对象
                val clipboard: ClipboardManager = getSystemService(CLIPBOARD_SERVICE)as ClipboardManager
                //创建ClipData对象
                val clip: ClipData = ClipData.newPlainText("simple text", bean.phone)
                //添加ClipData对象到剪切版中
                clipboard.setPrimaryClip(clip)
                showToast(getString(R.string.copied))}
        }
        // Email follows the same rule as phone: a null or empty value shows the placeholder and
        // adds no copy action.
        if(TextUtils.isEmpty(bean.email))
        {
            findViewById<TextView>(R.id.tv_email_value).text=getString(R.string.no_linked_account)
        }
        else{
            findViewById<TextView>(R.id.tv_email_value).text= bean.email
            findViewById<TextView>(R.id.tv_email_value).setTextColor(
                ContextCompat.getColor(this, R.color.title))
            findViewById<RelativeLayout>(R.id.rl_email).setSingleClickListener {
                SharedPrefsUtil.put(this, "9last_copy_data",bean.email)
                //创建ClipboardManager对象
                val clipboard: ClipboardManager = getSystemService(CLIPBOARD_SERVICE)as ClipboardManager
                //创建ClipData对象
                val clip: ClipData = ClipData.newPlainText("simple text", bean.email)
                //添加ClipData对象到剪切版中
                clipboard.setPrimaryClip(clip)
                showToast(getString(R.string.copied))}
        }



    }
}
