/*
 * A view moved by the finger through its translation. Each move checks the raw screen position
 * against the X and Y limits, tells the limits listener which side it is on, then the touch
 * listener; isOutLimits keeps the last move's answer for use in onUp.
 */
package com.ixlevel.vedio.editor.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/** A view the finger drags around; it tells whether the finger is outside the set limits. */
public class TouchView extends View {
    public interface OnLimitsListener {
        void OnInnerLimits(float x, float y);

        void OnOutLimits(float x, float y);
    }

    public interface OnTouchListener {
        void onDown(TouchView view, MotionEvent event);

        void onMove(TouchView view, MotionEvent event);

        void onUp(TouchView view, MotionEvent event);
    }

    /**
     * Limits are in screen coordinates and start at 0, so before they are set almost every move is
     * out.
     */
    private int minX, maxX, minY, maxY;
    private float lastX, lastY;
    private boolean outLimits;
    private OnLimitsListener limitsListener;
    private OnTouchListener touchListener;

    public TouchView(Context context) {
        super(context);
    }

    public void setLimitsX(int min, int max) {
        minX = min;
        maxX = max;
    }

    public void setLimitsY(int min, int max) {
        minY = min;
        maxY = max;
    }

    public void setOnLimitsListener(OnLimitsListener listener) {
        limitsListener = listener;
    }

    /**
     * Takes this class's own interface, so it overloads View.setOnTouchListener and does not
     * replace it.
     */
    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    public boolean isOutLimits() {
        return outLimits;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates stay fixed while the view itself moves; view-relative ones would shift
        // with each translation.
        float x = event.getRawX(), y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset at each down, then left as the last move set it through up and cancel.
                outLimits = false;
                if (touchListener != null) touchListener.onDown(this, event);
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(getTranslationX() + x - lastX);
                setTranslationY(getTranslationY() + y - lastY);
                outLimits = x < minX || x > maxX || y < minY || y > maxY;
                if (limitsListener != null) {
                    if (outLimits) limitsListener.OnOutLimits(x, y);
                    else limitsListener.OnInnerLimits(x, y);
                }
                if (touchListener != null) touchListener.onMove(this, event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) touchListener.onUp(this, event);
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
