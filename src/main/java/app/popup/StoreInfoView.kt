/*
 * Builds a full-width information popup with a list, a title set from a string resource, and a
 * close button. The list is not filled here. A PopupSizeRunnable receiving the screen height is
 * posted to it, and dismissing the window fades the activity's alpha from 0.6 back to 1.0. Nothing
 * in this class shows the popup or dims the window.
 */
package app.popup

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.click.PopupSizeRunnable
import com.valrenor.shopsave.utils.help.setSingleClickListener
import com.valrenor.shopsave.R

/**
 * 信息弹窗.
 *
 * 功能：
 * 1. 顶部显示标题
 * 2. 关闭按钮收起弹窗
 * 3. 点击外部区域关闭弹窗
 *
 * @param activity 父 Activity（用于 dimWindow）
 * @param context 上下文（用于布局 inflate）
 * @param anchorView 弹窗锚点视图
 */
class StoreInfoView(
    val activity: Activity,
    val context: Context,
    val anchorView: View
) {
    var popupWindow: PopupWindow
    var rvInfoList: RecyclerView
    /** 标题 TextView */
    var tvTitle: TextView
    init {

        val view =  LayoutInflater.from(context).inflate(R.layout.popup_show_info, null)
        // Screen height in pixels, passed to the runnable so that it can size the popup against
        // it.
        val screenHeight = context.resources.displayMetrics.heightPixels

        popupWindow= PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isFocusable = true
            isOutsideTouchable = true
            animationStyle = R.style.MyPopAnimation
            setBackgroundDrawable(BitmapDrawable(context.resources, null as android.graphics.Bitmap?))
            setOnDismissListener {
                WindowDimmer.getInstance().dimWindow(floatArrayOf(0.6f, 1.0f), activity.window,-1)
            }
        }

        tvTitle=view.findViewById(R.id.tv_title)
        rvInfoList=view.findViewById(R.id.rv)
        // post runs the runnable later on the main thread, after the view is attached, when its
        // sizes can be read.
        rvInfoList.post(PopupSizeRunnable(this ,screenHeight))

        tvTitle.text=context.getString(R.string.shop_info)
        // 关闭按钮
        view.findViewById<RelativeLayout>(R.id.rl_close_pop).setSingleClickListener {
            // The isShowing check stops the button from dismissing again, and from re-running the
            // alpha restore, when the window is already closed.
            if(popupWindow.isShowing){
                popupWindow.dismiss()
            }
        }
    }






}
