package com.valrenor.shopsave.utils.view.rv

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The app's linear layout manager for its tab lists (the category screens' left-hand tab column):
 * a LinearLayoutManager built from the context, orientation and reverse flag.
 */
open class XLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout)
