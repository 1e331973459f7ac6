/*
 * Swipe-to-reveal menus for list items: onInterceptTouchEvent picks the item under the down and
 * claims a mostly horizontal drag, onTouchEvent moves that item's scroll within 0..menuWidth, and
 * on release a Scroller run through computeScroll settles it open or shut. The item must be a
 * ViewGroup with a second child, whose width is the menu width.
 */
package com.ixlevel.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose items slide left to show their menu: the item's second child, laid out past
 * the right edge. Releasing past half the menu width opens it, otherwise it closes; touching
 * another item closes an open one.
 */
public class SlideRecyclerView extends RecyclerView {
    private final Scroller scroller;
    private final int touchSlop;
    private ViewGroup slideItem;
    private int menuWidth;
    private float downX, downY, lastX;
    private boolean sliding;

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean intercept = super.onInterceptTouchEvent(e);
        float x = e.getX(), y = e.getY();
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = x;
            downY = y;
            View child = findChildViewUnder(x, y);
            // A down on another item while one is open only closes the open one; returning true
            // claims the whole gesture, so the tap never reaches the new item.
            if (slideItem != null && slideItem != child && slideItem.getScrollX() != 0) {
                closeMenu();
                return true;
            }
            slideItem = child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 1 ? (ViewGroup) child : null;
            // Read at each down, so the menu child must already be laid out.
            menuWidth = slideItem == null ? 0 : slideItem.getChildAt(1).getWidth();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && slideItem != null
                && Math.abs(x - downX) > touchSlop && Math.abs(x - downX) > Math.abs(y - downY)) {
            sliding = true;
            return true;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!sliding) return super.onTouchEvent(e);
        float x = e.getX();
        int scrollX = slideItem.getScrollX();
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // lastX was last set at the down, so the first move covers all the distance since
            // then, slop included.
            slideItem.scrollTo((int) Math.max(0, Math.min(menuWidth, scrollX + lastX - x)), 0);
            lastX = x;
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Opens if past half: with menuWidth 200, a release at 120 scrolls 80 more to 200, a
            // release at 90 returns to 0.
            scroller.startScroll(scrollX, 0, (scrollX > menuWidth / 2 ? menuWidth : 0) - scrollX, 0);
            invalidate();
            sliding = false;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // invalidate on the list makes the framework call this again each frame until the Scroller
        // finishes.
        if (slideItem != null && scroller.computeScrollOffset()) {
            slideItem.scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    private void closeMenu() {
        if (slideItem != null) {
            scroller.startScroll(slideItem.getScrollX(), 0, -slideItem.getScrollX(), 0);
            invalidate();
        }
    }
}
