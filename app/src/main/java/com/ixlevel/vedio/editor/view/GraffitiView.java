/*
 * A drawing view: finger strokes are painted onto an off-screen bitmap sized by setGraffitiSize,
 * and onDraw copies that bitmap to the screen unscaled. Touches are ignored until that size is
 * set. Color, widths and the eraser flag are read at each move, so a change mid-stroke repaints
 * the whole stroke so far with the new settings. getPaintBit hands out the live bitmap, not a
 * copy.
 */
package com.ixlevel.vedio.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Finger drawing on a transparent bitmap the size of the shown video; the eraser clears it. */
public class GraffitiView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * ARGB_8888 so untouched pixels stay transparent; each setGraffitiSize call replaces it,
     * dropping what was drawn before.
     */
    private Bitmap paintBit;
    private Canvas canvas;
    private int color = Color.BLACK;
    private boolean eraser, paintDone;
    private float graffitiWidth = 10, eraserWidth = 30, lastX, lastY;

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setGraffitiSize(int width, int height) {
        paintBit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(paintBit);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isEraser() {
        return eraser;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public float getGraffitiWidth() {
        return graffitiWidth;
    }

    public void setGraffitiWidth(float width) {
        graffitiWidth = width;
    }

    public float getEraserWidth() {
        return eraserWidth;
    }

    public void setEraserWidth(float width) {
        eraserWidth = width;
    }

    /** Whether anything has been drawn. */
    public boolean isPaint() {
        return paintDone;
    }

    public Bitmap getPaintBit() {
        return paintBit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before a canvas exists lets touches fall through to the views below.
        if (canvas == null) return false;
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            path.reset();
            path.moveTo(x, y);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Curves toward the midpoint of the last two points, which smooths the line; the full
            // path since the down is redrawn onto the bitmap at each move.
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            // CLEAR makes the stroke wipe pixels to transparent instead of painting the color.
            paint.setXfermode(eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
            paint.setStrokeWidth(eraser ? eraserWidth : graffitiWidth);
            paint.setColor(color);
            canvas.drawPath(path, paint);
            // Only non-eraser strokes set the flag, and erasing never resets it.
            paintDone |= !eraser;
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    @Override
    protected void onDraw(Canvas c) {
        if (paintBit != null) c.drawBitmap(paintBit, 0, 0, null);
    }
}
