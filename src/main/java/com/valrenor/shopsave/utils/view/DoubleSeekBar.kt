/*
 * Horizontal range slider with two round thumbs that picks a left and a right integer between
 * minValue and maxValue. Thumb positions are stored in pixels (leftX and rightX) between minX and
 * maxX, and computeValues maps them linearly to values. onMeasure sends both thumbs back to the
 * track ends whenever the measured width changes. On ACTION_DOWN the view picks the thumb under
 * the finger, and on ACTION_MOVE it moves that thumb while keeping a gap from the other one. It
 * reports through the listener set by setOnChanged: onProgressChanged on each move, and
 * onProgressFinished on release or from resetPositions(true).
 */
package com.valrenor.shopsave.utils.view

import app.display.DensityUtil
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.valrenor.shopsave.R

class DoubleSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    private var thumbY = 0f
    private var rightThumbY = 0f
    private var minX = 0f
    private var maxX = 0f
    private var leftX = 0f
    private var rightX = 0f
    /**
     * Changing either bound does not move the thumbs; the values follow only at the next
     * computeValues.
     */
    var minValue=0
    var maxValue=1000
    private var leftValue=0
    private var rightValue=0

    /**
     * touchedThumb holds one of these constants, or 0 while no thumb is held.
     */
    private val LEFT_THUMB = 1
    private val RIGHT_THUMB = 2
    private var touchedThumb = 0
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * This is the thumb diameter, and it is also how far each track end is inset from the view
     * edge.
     */
    private val thumbSize = DensityUtil.dp2px(context, 16f).toFloat()
    private var trackStroke = 0f

    private var listener: OnChangedListener? = null

    init {
        leftValue = minValue
        rightValue = maxValue
        trackStroke = DensityUtil.dp2px(context, 1f).toFloat()
        thumbPaint.isAntiAlias = true
        thumbPaint.setShadowLayer(5f, 0f, 0f, Color.GRAY)
        thumbPaint.color = ContextCompat.getColor(context, R.color.white)
        bgPaint.isAntiAlias = true
        bgPaint.style = Paint.Style.FILL
        bgPaint.color = ContextCompat.getColor(context, R.color.grayImg)
        bgPaint.strokeWidth = DensityUtil.dp2px(context, 1f).toFloat()
        progressPaint.isAntiAlias = true
        progressPaint.style = Paint.Style.FILL
        progressPaint.color = ContextCompat.getColor(context, R.color.blueLiving)
        progressPaint.strokeWidth = DensityUtil.dp2px(context, 1f).toFloat()
        val maxBarHeight = DensityUtil.dp2px(context, 100f)
        val maxBarSpace = DensityUtil.dp2px(context, 50f)
        // Software rendering lets the shadow layer set on thumbPaint draw around the circles.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun resetPositions(invoke: Boolean){
        leftX = thumbSize
        minX = thumbSize
        // thumbY is the top of the thumb, so drawing at thumbY plus half the size centres it near
        // the track. For example, height 48, stroke 2 and thumb 32 give 24 - 1 - 16 = 7, which
        // puts the circle centre at 23.
        thumbY = viewHeight.div(2).toFloat() - trackStroke.div(2) - thumbSize.div(2)
        rightX = viewWidth - thumbSize
        maxX = viewWidth - thumbSize
        rightThumbY = viewHeight.div(2).toFloat() - trackStroke.div(2) - thumbSize.div(2)
        // With both thumbs at the ends, this gives leftValue == minValue and rightValue ==
        // maxValue.
        computeValues()
        if(invoke){
            listener?.onProgressChanged(leftValue, rightValue)
            listener?.onProgressFinished(leftValue, rightValue, false)
            postInvalidate()
        }
    }

    fun computeValues(){
        // This is a linear pixel-to-value map, truncated by toInt. For example, with minX 32, maxX
        // 968, a 0–1000 range and leftX 500, the value is 468 * 1000 / 936 = 500.
        leftValue = minValue + ((leftX - minX) * (maxValue - minValue) / (maxX - minX)).toInt()
        rightValue = minValue + ((rightX - minX) * (maxValue - minValue) / (maxX - minX)).toInt()
    }

    private var viewWidth = 0
    private var viewHeight = 0

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?:return

        // minX equals thumbSize, so the grey track runs from thumbSize to width minus thumbSize.
        var rightBgEnd = viewWidth.toFloat() - minX
        canvas.drawLine(thumbSize, (viewHeight / 2).toFloat(), rightBgEnd, (viewHeight / 2).toFloat(), bgPaint)
        val leftProgressEnd = leftX + thumbSize.div(2)
        val rightProgressStart = rightX + thumbSize.div(2)
        // The progress colour is drawn from the track start up to the left thumb and from the
        // right thumb to the track end, so the part between the thumbs stays grey.
        if(leftProgressEnd > 0){
            canvas.drawLine(minX, (viewHeight / 2).toFloat(), leftProgressEnd, (viewHeight / 2).toFloat(), progressPaint)
        }
        if(rightProgressStart < viewWidth.toFloat()){
            canvas.drawLine(rightProgressStart, (viewHeight / 2).toFloat(), viewWidth.toFloat() - thumbSize, (viewHeight / 2).toFloat(), progressPaint)
        }
        canvas.drawCircle(leftX, thumbY + thumbSize.div(2), thumbSize.div(2), thumbPaint)
        canvas.drawCircle(rightX, rightThumbY + thumbSize.div(2), thumbSize.div(2), thumbPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Positions reset only on the first measure or on a width change, so a remeasure at the
        // same width keeps the user's thumbs. A height change alone does not update viewHeight.
        if(viewWidth <= 0 || viewWidth != widthSize){
            viewWidth = widthSize
            viewHeight = heightSize
            resetPositions(false)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?:return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val x = event.x
                val y = event.y
                var oldTouched = 0

                // A thumb counts as hit within half its size plus a third on either side. The last
                // test gives the left thumb priority only when the touch is nearer to it than to
                // the right thumb, so where the hit areas overlap, the nearer thumb wins.
                if (x < leftX + thumbSize.div(2) + thumbSize.div(3) && x > leftX - thumbSize.div(2) - thumbSize.div(3) && x - leftX <= rightX - x) {
                    oldTouched = LEFT_THUMB
                    touchedThumb = LEFT_THUMB
                } else if (x < rightX + thumbSize / 2 + thumbSize / 3 && x > rightX - thumbSize / 2 - thumbSize / 3) {
                    oldTouched = RIGHT_THUMB
                    touchedThumb = RIGHT_THUMB
                } else {
                    touchedThumb = 0
                }
                // Returning true claims the gesture so that MOVE and UP events follow; a miss
                // falls through to View's default handling.
                if (oldTouched != 0) {
                    postInvalidate()
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val x = event.x
                if (touchedThumb == LEFT_THUMB) {
                    // The left thumb follows the finger only while it stays more than one and a
                    // third thumb sizes left of the right thumb. Moves past that point are ignored
                    // rather than clamped, and moves below minX are clamped to minX.
                    if (x < rightX - thumbSize - thumbSize / 3) {
                        if(x < minX){
                            leftX = minX
                        }else{
                            leftX = x
                        }
                    }
                } else if (touchedThumb == RIGHT_THUMB) {
                    // This mirrors the left thumb: the right thumb keeps the same gap and is
                    // clamped to maxX.
                    if (x > leftX + thumbSize + thumbSize / 3) {
                        if(x > maxX){
                            rightX = maxX
                        }else{
                            rightX = x
                        }
                    }
                }
                computeValues()
                listener?.onProgressChanged(leftValue, rightValue)
                postInvalidate()
                // Once a drag starts, this stops a parent scroll container from taking the rest of
                // the gesture.
                parent.requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_UP -> {
                touchedThumb = 0
                postInvalidate()
                // The last argument is true here and false from resetPositions, so the listener
                // can tell a release from a reset.
                listener?.onProgressFinished(leftValue, rightValue, true)
            }
        }
        return super.onTouchEvent(event)
    }

    fun setOnChanged(listener: OnChangedListener){
        this.listener = listener
    }

    interface OnChangedListener{
        fun onProgressChanged(left: Int, right: Int)

        fun onProgressFinished(left: Int, right: Int, reset: Boolean)
    }
}
