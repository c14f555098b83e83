// Stand-in for the RangeSeekBar library (com.jaygoo.widget), which no registry serves: a 0..100
// single-thumb slider drawn on a Canvas and moved by touch. A touch snaps to one of 7 marks (steps of
// 100/6: 0, 16.67, 33.33, 50, 66.67, 83.33, 100), the speeds SlowFastActivity maps to.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a grey track with a dot at each mark, a filled part up to the thumb and the thumb itself,
 * and sets the progress from each touch, then redraws; it offers no change listener, unlike the
 * library's RangeSeekBar, which reports moves through setOnRangeChangedListener, so callers here
 * must read getLeftSeekBar().getProgress() themselves.
 */
public class RangeSeekBar extends View {

    private static final int STEPS = 6;

    /** The thumb; its progress runs from 0 to 100. */
    public static class SeekBar {
        private float progress;

        public float getProgress() {
            return progress;
        }
    }

    private final SeekBar leftSeekBar = new SeekBar();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    /** Puts the thumb at value (0..100). */
    public void setProgress(float value) {
        leftSeekBar.progress = Math.max(0, Math.min(100, value));
        invalidate();
    }

    private float thumbRadius() {
        return 10 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (thumbRadius() * 2 + getPaddingTop() + getPaddingBottom()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + thumbRadius();
        float right = getWidth() - getPaddingRight() - thumbRadius();
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(3 * density);
        canvas.drawLine(left, y, right, y, paint);
        for (int i = 0; i <= STEPS; i++) {
            canvas.drawCircle(left + (right - left) * i / STEPS, y, 3 * density, paint);
        }
        paint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        float x = left + (right - left) * leftSeekBar.progress / 100;
        canvas.drawLine(left, y, x, y, paint);
        canvas.drawCircle(x, y, thumbRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float left = getPaddingLeft() + thumbRadius();
                float width = getWidth() - getPaddingRight() - thumbRadius() - left;
                float value = width > 0 ? (event.getX() - left) / width * 100 : 0;
                float step = 100f / STEPS;
                setProgress(Math.round(Math.max(0, Math.min(100, value)) / step) * step);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
