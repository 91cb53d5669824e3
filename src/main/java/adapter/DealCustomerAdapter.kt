/*
 * Lists a deal's comments and lets the user delete the ones marked as theirs. onBindViewHolder
 * fills a CommentViewHolder and wires the delete icon to a postDeleteComment request. The response
 * goes to CommentDeleteCallback together with deletePresenter and the row position. This adapter
 * is the presenter's CommentDeleteView, so onCommentDeleted is where a finished delete comes back
 * to change the list.
 */
package adapter

import adapter.base.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.click.ContextBinder
import app.data.deal.CommentDeleteCallback
import app.data.deal.CommentDeletePresenter
import app.data.deal.CommentDeleteView
import app.event.IntTag2
import app.network.ApiServiceFactory
import com.bumptech.glide.Glide
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.DealCommentBean
import com.valrenor.shopsave.utils.eventbus.ETag7800Deal
import com.valrenor.shopsave.utils.help.setSingleClickListener
import org.greenrobot.eventbus.EventBus

/**
 * The comments of a deal: reviewer, avatar, text and time. A comment the server marks as the
 * user's own (dealCommentTagDelete "1") has a delete button; after a delete the row goes and
 * IntTag2(7800) tells the deal page to reload its comment preview. On the deal page
 * (isDealDetails) the text is cut to two lines.
 */
class DealCustomerAdapter(private val context: Context, private val isDealDetails: Boolean = false) :
    BaseListAdapter<DealCommentBean>(), CommentDeleteView {

    /**
     * The presenter is built with this adapter as its view, which ties the delete result back to
     * this list.
     */
    private val deletePresenter = CommentDeletePresenter(context, this)

    class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val deleteView: ImageView = itemView.findViewById(R.id.iv_delete)
        val infoView: TextView = itemView.findViewById(R.id.tv_info)
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_deal_customer, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = items[position]
        val vh = holder as CommentViewHolder
        // The same default avatar is used while loading and on failure, and every avatar is
        // cropped to a circle.
        Glide.with(context).load(bean.dealCommentIcon).placeholder(R.mipmap.ic_defalut_cir_user)
            .error(R.mipmap.ic_defalut_cir_user).circleCrop().into(vh.iconView)
        vh.titleView.text = bean.dealCommentReviewer
        vh.infoView.text = bean.dealCommentText
        // maxLines is set on every bind because holders are reused. 200 leaves the full text
        // effectively uncut outside the deal page.
        vh.infoView.maxLines = if (isDealDetails) 2 else 200
        vh.timeView.text = bean.dealCommentTime
        // Visibility is set both ways on each bind, so a recycled row never keeps another
        // comment's delete button.
        vh.deleteView.visibility = if (bean.dealCommentTagDelete == "1") View.VISIBLE else View.GONE
        vh.deleteView.setSingleClickListener {
            // Only the comment id is sent. The position captured at bind time travels with the
            // callback so the matching row can be removed afterwards.
            val request = ApiServiceFactory.getService(context).postDeleteComment(mutableMapOf("id" to bean.id))
            ContextBinder.bindContext(context, "context", context, request)
                .subscribe(CommentDeleteCallback(deletePresenter, position, context))
        }
    }

    /**
     * Delete errors are not shown by this adapter.
     */
    override fun showError(apiType: String, code: Int, msg: String) {
    }

    /**
     * Loading state for the delete is not shown either.
     */
    override fun showLoading(apiType: String, show: Boolean) {
    }

    override fun onCommentDeleted(result: String, position: Int) {
        // The row is dropped locally rather than by reloading the whole list.
        removeItem(position)
        EventBus.getDefault().post(IntTag2(ETag7800Deal.DEAL_REFRESH_COMMENT))
    }
}
