package shop.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.base.BaseListAdapter
import app.config.AppRuntimeCache
import app.datetime.DateFormatter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.mine.team.SubordinateInfoActivity
import com.valrenor.shopsave.bean.BonusRecord
import com.valrenor.shopsave.bean.Currency
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.bumptech.glide.Glide
import com.valrenor.shopsave.utils.help.isUSD
import image.ImageLoader2

/**
 * 邀请奖励条目
 */
class InviteRewardAdapter(val context: Context) : BaseListAdapter<BonusRecord>() {

    /**
     * Both values are read once when the adapter is built, so every row uses them until a new
     * adapter is created.
     */
    val currency: Currency = AppRuntimeCache.getInstance().getCurrency(context)
    val compact: Boolean = isUSD(context)

    class RewardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.imvAvatar)
        val vipBadge: ImageView = itemView.findViewById(R.id.imvVipLevel)
        val userName: TextView = itemView.findViewById(R.id.tvUserName)
        val bonusText: TextView = itemView.findViewById(R.id.tvReward)
        val amountText: TextView = itemView.findViewById(R.id.tvRewardAmount)
        val actionIcon: ImageView = itemView.findViewById(R.id.imIcon)
        val orderText: TextView = itemView.findViewById(R.id.tvOrderAmount)
        val inviteText: TextView = itemView.findViewById(R.id.tvInviteTime)
        val expireText: TextView = itemView.findViewById(R.id.tvExpireDate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_invitation_reward, parent, false)
        return RewardViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null entry binds nothing, so the recycled row keeps its previous content.
        val item = items[position] ?: return
        val viewHolder = holder as RewardViewHolder

        // A null or empty icon sets the default avatar directly. Otherwise the same drawable
        // serves as the placeholder while the image loads.
        if (!TextUtils.isEmpty(item.headIcon)) {
            ImageLoader2.load(item.headIcon, context, Glide.with(context), R.drawable.icon_default_avatar)
                .placeholder(R.drawable.icon_default_avatar)
                .transform(CircleCrop())
                .into(viewHolder.avatar)
        } else {
            viewHolder.avatar.setImageResource(R.drawable.icon_default_avatar)
        }

        viewHolder.userName.text = item.userName

        // Levels outside 1 to 4, including 0, show the level-one badge.
        when (item.vipLevel) {
            1 -> viewHolder.vipBadge.setImageResource(R.mipmap.icon_vip_one)
            2 -> viewHolder.vipBadge.setImageResource(R.mipmap.icon_vip_two)
            3 -> viewHolder.vipBadge.setImageResource(R.mipmap.icon_vip_third)
            4 -> viewHolder.vipBadge.setImageResource(R.mipmap.icon_vip_four)
            else -> viewHolder.vipBadge.setImageResource(R.mipmap.icon_vip_one)
        }

        // Every visibility is set on each bind because holders are recycled. A row last used for
        // another bonus type or status would otherwise keep views shown or hidden from that item.
        if (item.bonusType == 1) {
            viewHolder.vipBadge.visibility = View.VISIBLE
            viewHolder.orderText.visibility = View.VISIBLE
            viewHolder.inviteText.visibility = View.VISIBLE

            // Both status branches set the same bonus and amount text. Status 3 differs only by
            // hiding the order amount.
            if (item.status == 3) {
                viewHolder.bonusText.text = "${context.getString(R.string.my_team_bonus_amount)}: $${item.bonusAmount}"
                viewHolder.amountText.text = StringBuilder().append(' ')
                    .append(currency.currencySymbol)
                    .append(item.bonusAmountFormat)
                    .toString()
                viewHolder.orderText.visibility = View.GONE
            } else {
                viewHolder.bonusText.text = "${context.getString(R.string.my_team_bonus_amount)}: $${item.bonusAmount}"
                viewHolder.amountText.text = StringBuilder().append(' ')
                    .append(currency.currencySymbol)
                    .append(item.bonusAmountFormat)
                    .toString()
                viewHolder.orderText.visibility = View.VISIBLE
                viewHolder.orderText.text = "${context.getString(R.string.for_order_amount)}: $${item.orderAmount}"
            }

            // Expiry shows only when status is neither 2 nor 3 and expireDate is non-empty.
            if (item.status == 2 || item.status == 3) {
                viewHolder.expireText.visibility = View.GONE
            } else {
                viewHolder.expireText.visibility = View.VISIBLE
                if (TextUtils.isEmpty(item.expireDate)) {
                    viewHolder.expireText.visibility = View.GONE
                } else {
                    viewHolder.expireText.visibility = View.VISIBLE
                    viewHolder.expireText.text = "${context.getString(R.string.expire_date)}: ${DateFormatter.formatDateTime(context, item.expireDate)}"
                }
            }

            // Invite time is only set for bonusType 1 rows. Other rows hide this view instead.
            viewHolder.inviteText.text = "${context.getString(R.string.invite_time)}: ${DateFormatter.formatDateTime(context, item.inviteTime)}"

            viewHolder.itemView.setSingleClickListener {
                val context = this.context
                // This cast throws if userUUid is null or not a String.
                val userId = item.userUUid as String
                val intent = Intent(context, SubordinateInfoActivity::class.java)
                intent.putExtra("userId", userId)
                context.startActivity(intent)
            }
        } else {
            viewHolder.vipBadge.visibility = View.GONE
            viewHolder.orderText.visibility = View.GONE
            viewHolder.inviteText.visibility = View.GONE
            viewHolder.expireText.visibility = View.GONE

            if (item.status == 3) {
                viewHolder.bonusText.text = "${context.getString(R.string.my_team_bonus_amount)}: $${item.bonusAmount}"
                viewHolder.amountText.text = StringBuilder().append(' ')
                    .append(currency.currencySymbol)
                    .append(item.bonusAmountFormat)
                    .toString()
            } else {
                viewHolder.bonusText.text = "${context.getString(R.string.my_team_bonus_amount)}: $${item.bonusAmount}"
                viewHolder.amountText.text = StringBuilder().append(' ')
                    .append(currency.currencySymbol)
                    .append(item.bonusAmountFormat)
                    .toString()
            }

            // Replaces any navigation listener the recycled row kept from a bonusType 1 item, so
            // these rows do nothing on tap.
            viewHolder.itemView.setSingleClickListener { }
        }

        // The amount and the icon both show the same credit description toast.
        viewHolder.amountText.setSingleClickListener {
            showToast(context.getString(R.string.mall_credit_desc))
        }
        viewHolder.actionIcon.setSingleClickListener {
            showToast(context.getString(R.string.mall_credit_desc))
        }

        // When compact is true, the amount and icon are hidden, although their click listeners are
        // still set above.
        if (compact) {
            viewHolder.amountText.visibility = View.GONE
            viewHolder.actionIcon.visibility = View.GONE
        } else {
            viewHolder.amountText.visibility = View.VISIBLE
            viewHolder.actionIcon.visibility = View.VISIBLE
        }
    }
}
