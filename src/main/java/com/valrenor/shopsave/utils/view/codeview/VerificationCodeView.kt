/*
 * Builds a row of six equal boxes and lays a transparent, cursorless number field of the same
 * height over it, so taps and keys go to the field while only the boxes are seen. A length filter
 * caps the field at the box count, and a text watcher redraws every box from the whole text before
 * telling the listener.
 */
package com.valrenor.shopsave.utils.view.codeview

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.valrenor.shopsave.R

/**
 * Six-box verification code input: one transparent [PwdEditText] over the boxes takes the typed characters and each
 * box shows one of them. Typing the sixth calls [InputCompleteListener.onInputComplete]; emptying the input calls
 * [InputCompleteListener.onInputCleared].
 */
class VerificationCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface InputCompleteListener {
        fun onInputComplete()

        fun onInputCleared()
    }

    private val boxes = ArrayList<TextView>()
    private var inputCompleteListener: InputCompleteListener? = null

    /** The field that takes the input (the screens open the keyboard on it). */
    val editText = PwdEditText(context)

    /** What has been typed so far, at most six characters. */
    val inputContent: String
        get() = editText.text?.toString() ?: ""

    init {
        // The 44dp box height in pixels; e.g. at density 2.0 the boxes are 88px tall and the gap
        // is 88 / 8 = 11px.
        val boxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44f, resources.displayMetrics).toInt()
        val gap = boxSize / 8
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        repeat(6) {
            val box = TextView(context)
            box.gravity = Gravity.CENTER
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            box.setTextColor(Color.BLACK)
            box.setBackgroundResource(R.drawable.p3_code_box)
            // Width 0 with weight 1 splits the row evenly, and the gap on both sides puts two gaps
            // between neighbours.
            row.addView(box, LinearLayout.LayoutParams(0, boxSize, 1f).apply { setMargins(gap, 0, gap, 0) })
            boxes.add(box)
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        editText.setBackgroundColor(Color.TRANSPARENT)
        editText.setTextColor(Color.TRANSPARENT)
        editText.isCursorVisible = false
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        // Tied to boxes.size so the text never outgrows the boxes and text[index] always stays in
        // range.
        editText.filters = arrayOf(InputFilter.LengthFilter(boxes.size))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                // Every box is rewritten on each change, so a deletion blanks the trailing boxes;
                // e.g. "123" fills boxes 0 to 2 and empties 3 to 5.
                boxes.forEachIndexed { index, box -> box.text = if (index < text.length) text[index].toString() else "" }
                // Fires again whenever the text gets back to six characters, e.g. after one
                // deletion and a retype.
                if (text.length == boxes.size) {
                    inputCompleteListener?.onInputComplete()
                } else if (text.isEmpty()) {
                    inputCompleteListener?.onInputCleared()
                }
            }
        })
        // Added after the row so it is drawn on top and receives the touches.
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, boxSize))
    }

    fun setInputCompleteListener(listener: InputCompleteListener) {
        inputCompleteListener = listener
    }

    /** Empties every box. */
    fun clear() {
        // Runs the watcher, which blanks the boxes and calls onInputCleared.
        editText.setText("")
    }
}
