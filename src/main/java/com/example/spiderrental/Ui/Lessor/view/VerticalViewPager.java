/*
 * Turns the horizontal ViewPager into one that pages vertically. It does this in two parts. A page
 * transformer moves each page back horizontally and places it vertically. Touch coordinates are
 * swapped between the axes before the base class sees them. As a result, an upward drag reaches
 * the base class as a horizontal swipe that turns the page.
 */
package com.example.spiderrental.Ui.Lessor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * <pre>
 *     desc  : 竖直滑动的ViewPager
 * </pre>
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * Both steps run once from the constructor; without the transformer, pages would still slide
     * sideways while swipes are read vertically.
     */
    private void init() {
        setPageTransformer(true, new VerticalPageTransformer());
        //防止滑到头之后变灰
        setOverScrollMode(OVER_SCROLL_NEVER);
    }


    /**
     * 滚动逻辑类
     */
    private class VerticalPageTransformer implements PageTransformer {

        /**
         * Position is the page's offset in page widths, where 0 means centred; pages beyond one
         * page away are hidden.
         */
        @Override
        public void transformPage(View view, float position) {
            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 1) {
                view.setAlpha(1);
                // Cancels the sideways slide applied by the base class. For example, at position
                // 0.5 on a 1080x1920 page, translationX is -540 and translationY is 960, so the
                // page sits half a screen below.
                view.setTranslationX(view.getWidth() * -position);
                float yPosition = position * view.getHeight();
                view.setTranslationY(yPosition);
            } else {
                view.setAlpha(0);
            }
        }
    }


    /**
     * Rescales each axis to the other's size and changes the event in place. On 1080x1920, a touch
     * at (270, 1440) becomes (810, 480), and applying the swap again restores (270, 1440).
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        float swappedX = (ev.getY() / height) * width;
        float swappedY = (ev.getX() / width) * height;
        ev.setLocation(swappedX, swappedY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(swapXY(ev));
        // Swaps back so child views that receive this same event afterwards see the real
        // coordinates.
        swapXY(ev);
        return intercept;
    }


    /**
     * The event is left swapped after this call.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
