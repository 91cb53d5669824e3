/*
 * Binds team members (TeamBean) to rows of item_rv_team2, showing the avatar, name, VIP badge, a
 * masked contact and the registration time. onCreateViewHolder inflates a row into TeamViewHolder,
 * and onBindViewHolder fills it from the item at that position. Tapping a row opens
 * SubordinateInfoActivity with the member's userUUid as the "userId" extra. The contact line is
 * shown only when masking leaves non-empty text.
 */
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
import app.datetime.DateFormatter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.activity.mine.team.SubordinateInfoActivity
import com.valrenor.shopsave.bean.TeamBean
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.bumptech.glide.Glide
import image.ImageLoader2

class TeamAdapter(val context: Context) : BaseListAdapter<TeamBean>() {

    class TeamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.imvAvatar)
        val vipBadge: ImageView = itemView.findViewById(R.id.imvVipLevel)
        val nameText: TextView = itemView.findViewById(R.id.tvUserName)
        val contactText: TextView = itemView.findViewById(R.id.tvContact)
        val registerText: TextView = itemView.findViewById(R.id.tvRegisterTime)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_team2, parent, false)
        return TeamViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position] ?: return
        val viewHolder = holder as TeamViewHolder

        if (!TextUtils.isEmpty(item.headIcon)) {
            ImageLoader2.load(item.headIcon, context, Glide.with(context), R.drawable.icon_default_avatar)
                .placeholder(R.drawable.icon_default_avatar)
                .transform(CircleCrop())
                .into(viewHolder.avatar)
        } else {
            viewHolder.avatar.setImageResource(R.drawable.icon_default_avatar)
        }

        viewHolder.nameText.text = item.userName
        // Cleared first because the holder may be recycled. When both phone and email are set, the
        // email is written last and is the one shown.
        viewHolder.contactText.text = ""

        if (!TextUtils.isEmpty(item.phone)) {
            val phone = item.phone
            // 中间部分用 * 隐藏
            val phoneFixed = if (phone == null || phone.isEmpty()) {
                ""
            } else if (phone.length <= 4) {
                "****"
            } else {
                // Values of four characters or fewer become exactly "****". Longer values have a
                // run of half + 1 stars replace the 2 × quarter characters around the midpoint, so
                // the result can be longer than the input. For "13812345678" (length 11), half is
                // 5 and quarter is 2, so indices 3 until 7 ("1234") become six stars, giving
                // "138******5678".
                val half = phone.length / 2
                val quarter = half / 2
                val sb = StringBuffer()
                for (index in 0..half) {
                    sb.append("*")
                }
                phone.replaceRange(half - quarter, half + quarter, sb.toString())
            }
            viewHolder.contactText.text = phoneFixed
        }

        if (!TextUtils.isEmpty(item.email)) {
            val email = item.email
            // 中间部分用 * 隐藏
            val emailFixed = if (email == null || email.isEmpty()) {
                ""
            } else if (email.length <= 4) {
                "****"
            } else {
                val half = email.length / 2
                val quarter = half / 2
                val sb = StringBuffer()
                for (index in 0..half) {
                    sb.append("*")
                }
                email.replaceRange(half - quarter, half + quarter, sb.toString())
            }
            viewHolder.contactText.text = emailFixed
        }

        // Visibility follows the final text, so a member with neither a phone nor an email has no
        // contact line.
        if (TextUtils.isEmpty(viewHolder.contactText.text.toString())) {
            viewHolder.contactText.visibility = View.GONE
        } else {
            viewHolder.contactText.visibility = View.VISIBLE
        }

        // Levels 1 to 4 map to their own badge, and any other value shows the level-one badge. The
        // badge's visibility is never changed in this adapter.
        when (item.vipLevel) {
            1 -> viewHolder.vipBadge.setImageResource(R.mipmap.icon_vip_one)
            2 -> viewHolder.vipBadge.setImageResource(R.mipmap.icon_vip_two)
            3 -> viewHolder.vipBadge.setImageResource(R.mipmap.icon_vip_third)
            4 -> viewHolder.vipBadge.setImageResource(R.mipmap.icon_vip_four)
            else -> viewHolder.vipBadge.setImageResource(R.mipmap.icon_vip_one)
        }

        viewHolder.registerText.text = DateFormatter.formatDateTime(context, item.registerTime)

        viewHolder.itemView.setSingleClickListener {
            val context = this.context
            // The cast runs at tap time, so a null userUUid throws here instead of starting the
            // activity.
            val userId = item.userUUid as String
            val intent = Intent(context, SubordinateInfoActivity::class.java)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }
}
