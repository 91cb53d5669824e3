/*
 * Shows a centred list popup whose entries depend on a numeric chooser type, and dims the activity
 * window while it is open. The constructor builds the window and list once. Each show call refills
 * the adapter, stores the type, fades the window alpha to 0.6 and displays the popup. Tapping an
 * item reports the type, the position and the item, then dismisses the popup, and dismissal fades
 * the alpha back to 1.0.
 */
package app.popup

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.base.BaseListAdapter
import app.adapters.PopChooseAdapter
import com.valrenor.shopsave.R
import com.valrenor.shopsave.bean.PopChooseData

/**
 * 通用选择浮层.
 *
 * 功能：
 * 1. 支持多种选择类型，通过 [chooserType] 区分
 * 2. 内部使用 [RecyclerView] + [PopChooseAdapter] 展示选项列表
 * 3. 选择回调通过 [OnChooseListener] 传递
 *
 * 前置依赖：
 * - Context（用于 LayoutInflater 和字符串资源）
 * - FragmentActivity（用于获取 Window 做背景变暗）
 * - 锚点 View（用于确定浮层显示位置）
 * - [OnChooseListener] 接口回调
 *
 * @param context 上下文
 * @param activity Activity 引用（用于 Window 背景变暗）
 * @param anchorView 锚点 View
 * @param listener 选择回调
 */
class ChooserPopup(
    val context: Context,
    val activity: FragmentActivity?,
    val anchorView: View,
    val listener: OnChooseListener
) {

    /** 浮层视图 */
    var popupWindow: PopupWindow
    /** RecyclerView 列表 */
    var recyclerView: RecyclerView
    /** 选择列表适配器 */
    val adapter = PopChooseAdapter()
    /** 当前选择类型 */
    var chooserType = 0
    /** 本次 [show] 填充的选项 */
    val options: MutableList<PopChooseData> = ArrayList()

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_choose_layout, null)
        // Because the popup is both focusable and outside-touchable, an outside tap or the back
        // key closes it; the BitmapDrawable has no bitmap, so no background is drawn.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isFocusable = true
            isOutsideTouchable = true
            animationStyle = android.R.style.Animation_Dialog
            setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
            isClippingEnabled = false
            // Every dismissal, however it happens, reverses the show fade from 0.6 to 1.0, and -1
            // selects the dimmer's 400 ms default; nothing is restored when activity is null.
            setOnDismissListener {
                activity?.let { act ->
                    WindowDimmer.getInstance()
                        .dimWindow(floatArrayOf(0.6f, 1.0f), act.window, -1)
                }
            }
        }

        recyclerView = view.findViewById(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        adapter.setItemClickListener(object : BaseListAdapter.OnItemClickListener<PopChooseData> {
            override fun onItemClick(position: Int, data: PopChooseData) {
                // chooserType is read at click time, so it holds the latest show's type. position
                // counts the built-ins first and is not the option id: with type 0, tapping the
                // male entry gives position 0 but id 2.
                listener.onChoose(chooserType, position, data)
                popupWindow.dismiss()
            }
        })
    }

    /**
     * 显示选择浮层.
     *
     * <p>填充选项列表并显示浮层</p>
     *
     * @param type 选择类型（0: 性别, 1: 联系方式, 2: 注册时间/预估, 3: 订单类型, 5: 提示）
     * @param extraData 额外的选项，非空时一并加入
     */
    fun show(type: Int, extraData: List<PopChooseData>?) {
        // Both lists are emptied first so that repeated calls don't pile up entries; options only
        // ever holds the built-ins, never extraData.
        chooserType = type
        options.clear()
        adapter.clearItems()

        // Type 4 and any unlisted value add no built-ins, so the list shows only extraData, or
        // nothing at all.
        when (type) {
            0 -> { // 性别
                options.add(PopChooseData(2, context.getString(R.string.male)))
                options.add(PopChooseData(1, context.getString(R.string.female)))
            }
            1 -> { // 联系方式
                options.add(PopChooseData(1, context.getString(R.string.phone_number)))
                options.add(PopChooseData(2, context.getString(R.string.email)))
            }
            2 -> { // 注册时间 / 预估
                options.add(PopChooseData(1, context.getString(R.string.registration_time)))
                options.add(PopChooseData(2, context.getString(R.string.today_s_estimate2)))
                options.add(PopChooseData(3, context.getString(R.string.estimate_this_month)))
            }
            3 -> { // 订单类型
                options.add(PopChooseData(0, context.getString(R.string.all_orders)))
                options.add(PopChooseData(1, context.getString(R.string.commodity_orders)))
                options.add(PopChooseData(2, context.getString(R.string.gift_pack_order)))
            }
            5 -> { // 提示
                options.add(PopChooseData(1, context.getString(R.string.educa_tips_1)))
                options.add(PopChooseData(2, context.getString(R.string.educa_tips_2)))
                options.add(PopChooseData(3, context.getString(R.string.educa_tips_3)))
            }
        }

        adapter.addAll(options)
        if (!extraData.isNullOrEmpty()) {
            // Extras come after the built-ins: with type 3 and two extras, their positions are 3
            // and 4.
            adapter.addAll(extraData)
        }

        // The fade-in starts just before the window appears, and a null activity means the dimmer
        // skips it. CENTER with zero offsets centres the popup in the anchor's window.
        WindowDimmer.getInstance().dimWindow(floatArrayOf(1.0f, 0.6f), activity?.window, -1)
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0)
    }

    /**
     * 选择回调接口.
     */
    fun interface OnChooseListener {
        /**
         * 选项被选中时回调.
         *
         * @param type 选择类型
         * @param position 选中位置
         * @param data 选中的数据
         */
        fun onChoose(type: Int, position: Int, data: PopChooseData)
    }
}
