/*
 * Shows a cancelable loading dialog with a line of text, using one of two layouts picked by type
 * (0 or any other value); both layouts must contain loading_text. The text view exists only after
 * onCreate, which the first show() runs, so each setMessage shows the dialog before writing the
 * text, and clearAll cancels it.
 */
package com.valrenor.shopsave.utils.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.valrenor.shopsave.R

class LoadingDialog(context: Context, private val type: Int = 0) :
    Dialog(context, R.style.style_dialog_doading) {

    private lateinit var tvShow: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        if (type == 0) {
            setContentView(R.layout.view_dialog_loading)
        } else {
            setContentView(R.layout.view_dialog_loading_2)
        }
        tvShow = findViewById(R.id.loading_text) as TextView
    }

    fun setMessage(text: String) {
        show()
        tvShow.text = text
    }

    fun setMessage(text: String, candismiss: Boolean) {
        show()
        setCancelable(candismiss)
        tvShow.text = text
    }

    fun clearAll() {
        cancel()
    }
}
