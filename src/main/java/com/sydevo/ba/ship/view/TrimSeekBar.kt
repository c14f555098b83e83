/*
 * Draws a horizontal track with the chosen range highlighted between two round thumbs, and turns
 * drags into values from 0 to maxValue. Values map linearly onto the track, which is inset by the
 * thumb radius. A touch picks the nearer thumb. Each move recomputes that thumb's value, keeps it
 * minDiff from the other one, redraws and reports both values.
 */
package com.sydevo.ba.ship.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A trim bar with two thumbs on one track. The values run from 0 to the max value; the left thumb
 * marks the start and the right one the end, at least the min diff apart. The listener gets
 * (left, right) whenever a thumb is dragged or a progress is set.
 */
class TrimSeekBar(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    /**
     * 10 dp in pixels. It sets both the track inset and how far from a thumb a touch may land.
     */
    private val thumbRadius = 10 * density

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.LTGRAY
        strokeWidth = 4 * density
        strokeCap = Paint.Cap.ROUND
    }
    private val rangePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#0091FF")
        strokeWidth = 4 * density
        strokeCap = Paint.Cap.ROUND
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }
    private val thumbBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#0091FF")
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
    }

    /**
     * With maxValue 0 or less, touches are ignored and both thumbs are drawn at the track start.
     */
    private var maxValue = 0
    private var leftProgress = 0
    private var rightProgress = 0
    private var minDiff = 0
    private var listener: ((Int, Int) -> Unit)? = null

    // The thumb being dragged: 0 none, 1 left, 2 right.
    private var dragging = 0

    fun setSeekBarChangeListener(l: (Int, Int) -> Unit) {
        listener = l
    }

    fun setMaxValue(max: Int) {
        maxValue = max
        invalidate()
    }

    fun setLeftProgress(progress: Int) {
        // Clamped to 0..maxValue. coerceAtLeast keeps the range valid when maxValue is negative,
        // since coerceIn throws when max is below min.
        leftProgress = progress.coerceIn(0, maxValue.coerceAtLeast(0))
        changed()
    }

    fun setRightProgress(progress: Int) {
        rightProgress = progress.coerceIn(0, maxValue.coerceAtLeast(0))
        changed()
    }

    fun setProgressMinDiff(diff: Int) {
        minDiff = diff
    }

    private fun changed() {
        invalidate()
        listener?.invoke(leftProgress, rightProgress)
    }

    /**
     * Inset by the radius so that a thumb at 0 or at maxValue is drawn whole inside the padding.
     */
    private val trackStart get() = paddingLeft + thumbRadius
    private val trackEnd get() = width - paddingRight - thumbRadius

    /**
     * Linear map. With width 300 px, no padding and density 2, the radius is 20 and the track runs
     * 20..280, so value 30 of 120 lands at 20 + 260 * 30 / 120 = 85.
     */
    private fun valueToX(value: Int): Float =
        if (maxValue <= 0) trackStart else trackStart + (trackEnd - trackStart) * value / maxValue

    private fun xToValue(x: Float): Int {
        val length = trackEnd - trackStart
        if (length <= 0) return 0
        // Inverse of valueToX, rounded to the nearest value: x 85 on that track gives 30. Touches
        // beyond either end clamp to 0 or maxValue.
        return ((x - trackStart) / length * maxValue).roundToInt().coerceIn(0, maxValue.coerceAtLeast(0))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Fits the thumb and its border, e.g. 2 * 20 + 4 = 44 px at density 2, plus the vertical
        // padding.
        val height = (thumbRadius * 2 + thumbBorderPaint.strokeWidth).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            View.resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val leftX = valueToX(leftProgress)
        val rightX = valueToX(rightProgress)
        canvas.drawLine(trackStart, cy, trackEnd, cy, trackPaint)
        canvas.drawLine(leftX, cy, rightX, cy, rangePaint)
        for (x in floatArrayOf(leftX, rightX)) {
            canvas.drawCircle(x, cy, thumbRadius, thumbPaint)
            canvas.drawCircle(x, cy, thumbRadius, thumbBorderPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || maxValue <= 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The nearer thumb is taken; when both sit on one spot, the side of the touch
                // decides.
                val leftX = valueToX(leftProgress)
                val rightX = valueToX(rightProgress)
                val toLeft = abs(event.x - leftX)
                val toRight = abs(event.x - rightX)
                dragging = when {
                    toLeft < toRight -> 1
                    toRight < toLeft -> 2
                    event.x < leftX -> 1
                    else -> 2
                }
                // A touch more than two radii from the nearer thumb (40 px at density 2) is not
                // taken, so the parent can handle it.
                if (minOf(toLeft, toRight) > thumbRadius * 2) {
                    dragging = 0
                    return false
                }
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val value = xToValue(event.x)
                when (dragging) {
                    // Keeps left within 0..right - minDiff. With right 50 and minDiff 10, a drag
                    // to 70 gives 40. If right is below minDiff, 0 wins.
                    1 -> leftProgress = value.coerceAtMost(rightProgress - minDiff).coerceAtLeast(0)
                    // Mirrors the left thumb: with left 20 and minDiff 10, a drag to 25 gives 30.
                    // The value never goes beyond maxValue.
                    2 -> rightProgress = value.coerceAtLeast(leftProgress + minDiff).coerceAtMost(maxValue)
                    else -> return false
                }
                changed()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Returns true only when this gesture was a drag the view had accepted.
                val wasDragging = dragging != 0
                dragging = 0
                parent?.requestDisallowInterceptTouchEvent(false)
                return wasDragging
            }
        }
        return false
    }
}
