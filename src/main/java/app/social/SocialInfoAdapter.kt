/*
 * Fills a RecyclerView with one card per UserSocial: the platform name, a logo loaded through
 * Glide, and one inflated row per property. For each row, the bind checks whether the package
 * named by andriodNotifyParam is installed, and that result sets both the row's labels and its
 * button text. Tapping the button saves and copies the property value. It then tries to open the
 * value as a URI and falls back to launching the installed package. Rows are rebuilt on every
 * bind, so a card never keeps views from an earlier item.
 */
package app.social

import com.bumptech.glide.Glide
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.base.BaseListAdapter
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.UserSocial
import app.log.DebugLog
import unnamed.SharedPrefsUtil
import com.valrenor.shopsave.utils.help.getImageUrl

/**
 * Needs a Context to inflate rows, read the package manager, clipboard and string resources, and
 * start activities from click handlers.
 */
class SocialInfoAdapter(val context: Context) : BaseListAdapter<UserSocial>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SocialItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_rv_superior_info, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val socialHolder = holder as SocialItemHolder
        
        socialHolder.tv_name1.text = item.platName
        
        // Holders are recycled, so rows added for the previous item are cleared first; without
        // this, rows from several items would pile up in one card.
        socialHolder.ll_propertys.removeAllViews()
        for (property in item.properties) {
            val itemView: View = LayoutInflater.from(context).inflate(R.layout.item_rv_superiorinfo, null)
            val tv_key11 = itemView.findViewById<TextView>(R.id.tv_key11)
            val tv_value = itemView.findViewById<TextView>(R.id.tv_value)
            val tv_btn = itemView.findViewById<TextView>(R.id.tv_btn)
            val packgename = property.andriodNotifyParam
            // Stays false unless getPackageInfo returns a value; a package that is not installed
            // throws NameNotFoundException, which is only logged.
            var isInstall = false
            try {
                val packageInfo = context.packageManager.getPackageInfo(
                    packgename, 0
                )
                if (packageInfo != null) {
                    isInstall = true
                }
            } catch (e: PackageManager.NameNotFoundException) {
                DebugLog.logDebug(
                    "OtherAppPackageUtil",
                    "没有对应的app dont have: $packgename"
                )
            }
            // Installed: the button reads jump, the key label is hidden and the property name
            // fills the value slot. Not installed: the button reads copy, and the name and value
            // show as key and value.
            if (isInstall) {
                tv_btn.text = context.getString(R.string.jump)
                tv_key11.visibility = View.GONE
                tv_value.text = property.propertiesName
            } else {
                tv_btn.text = context.getString(R.string.copy)
                tv_key11.visibility = View.VISIBLE
                tv_key11.text = property.propertiesName
                tv_value.text = property.propertiesValue
            }
            tv_btn.setSingleClickListener {
                // The value is stored and copied on every tap, whatever the button text, before
                // any launch is tried.
                SharedPrefsUtil.put(context, "9last_copy_data", property.propertiesValue)
                val cmb =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.setPrimaryClip(ClipData.newPlainText("simple text", property.propertiesValue))
                showToast(context.getString(R.string.copy_success))
                // Set only once startActivity returns; any exception from parsing or starting
                // leaves it false and is dropped, which sends control to the package launch below.
                var isapp = false
                try {
                    run {
                        val ac = Intent()
                        ac.data = Uri.parse(property.propertiesValue)
                        ac.action = Intent.ACTION_VIEW
                        // NEW_TASK lets startActivity run from a Context that may not be an
                        // Activity.
                        ac.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(ac)
                        isapp = true
                    }
                } catch (e: Exception) {
                }
                if (!isapp) {
                    val packgename = property.andriodNotifyParam
                    try {
                        // Install state is checked again at click time rather than taken from the
                        // check made during bind.
                        var isInstall = false
                        try {
                            val packageInfo = context.packageManager.getPackageInfo(packgename, 0)
                            if (packageInfo != null) {
                                isInstall = true
                            }
                        } catch (e: PackageManager.NameNotFoundException) {
                            DebugLog.logDebug(
                                "OtherAppPackageUtil",
                                "没有对应的app dont have: $packgename"
                            )
                        }
                        if (isInstall) {
                            val localIntent = context.packageManager.getLaunchIntentForPackage(packgename)
                            context.startActivity(localIntent)
                        }
                    } catch (e: Exception) {
                        // Launch failures are logged only when DebugLog logging is on.
                        if (DebugLog.loggingEnabled) Log.e(
                            "OtherAppPackageUtil",
                            "open Other App Error: $packgename",
                            e
                        )
                    }
                }
            }
            socialHolder.ll_propertys.addView(itemView)
        }

        // getImageUrl builds the image URL from platImage before Glide loads it into the logo
        // view.
        Glide.with(context)
            .load(getImageUrl(item.platImage, context))
            .into(socialHolder.iv_logo1)
    }

    /**
     * Holds only the card-level views; each property row's views are looked up inside that row
     * during bind.
     */
    class SocialItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_name1: TextView = view.findViewById(R.id.tv_name1)
        val iv_logo1: ImageView = view.findViewById(R.id.iv_logo1)
        val ll_propertys: LinearLayout = view.findViewById(R.id.ll_propertys)
    }
}
