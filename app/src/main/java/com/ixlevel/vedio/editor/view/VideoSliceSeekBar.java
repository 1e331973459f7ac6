/*
 * A range picker: two thumbs hold left and right values between 0 and maxValue, kept at least
 * minDiff apart. A touch moves whichever thumb was nearer at its down; every change redraws and
 * reports both values to the listener.
 */
package com.ixlevel.vedio.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A bar with two thumbs that choose a range from 0 to the max value (milliseconds). */
public class VideoSliceSeekBar extends View {
    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SeekBarChangeListener listener;
    private int maxValue = 100, left, right, minDiff;
    private boolean draggingLeft;

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgressMinDiff(int minDiff) {
        this.minDiff = minDiff;
    }

    public void setLeftProgress(int progress) {
        // Capped by the right value, so set the right one first: with right still 0 every left
        // value clamps to 0. With minDiff 1000 and right 3000, a request of 2500 gives 2000.
        left = Math.max(0, Math.min(progress, right - minDiff));
        changed();
    }

    public void setRightProgress(int progress) {
        right = Math.min(maxValue, Math.max(progress, left + minDiff));
        changed();
    }

    private void changed() {
        invalidate();
        if (listener != null) listener.SeekBarValueChanged(left, right);
    }

    private float toX(int value) {
        // Value scaled across the width inside the padding; max(1, …) keeps a zero max from
        // dividing by zero.
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * (float) value / Math.max(1, maxValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        // With no padding, width 1000 and maxValue 10000, a touch at x 250 gives 2500; a touch
        // past either edge gives a value out of range, which the setters clamp.
        int value = (int) ((event.getX() - getPaddingLeft()) / Math.max(1, w) * maxValue);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            draggingLeft = Math.abs(event.getX() - toX(left)) < Math.abs(event.getX() - toX(right));
        }
        if (draggingLeft) setLeftProgress(value);
        else setRightProgress(value);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f, r = getHeight() / 4f;
        paint.setColor(Color.GRAY);
        canvas.drawRect(toX(0), cy - 2, toX(maxValue), cy + 2, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(toX(left), cy - 2, toX(right), cy + 2, paint);
        canvas.drawCircle(toX(left), cy, r, paint);
        canvas.drawCircle(toX(right), cy, r, paint);
    }
}
