package com.valrenor.shopsave.utils.view.rv

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The list view of the deal and store lists (the layouts' rv / rv_model): a RecyclerView, used
 * with its layout manager, adapter and scrolling as they are.
 */
class XRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr)
