/*
 * Builds a fixed title bar in code from three TextViews stacked in one FrameLayout: a back arrow
 * pinned to the start, the title centred, and a right-hand action pinned to the end. The arrow and
 * the right action start out GONE, and each setter that fills one of them makes it visible, so a
 * bar given only a title shows only the title. Every setter returns the bar itself, so a screen
 * can set it up in one chained call such as setTitleText(..).setBackFinish().
 */
package com.example.spiderrental.View;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.spiderrental.Util.DisplayUtil;

/**
 * The screens' title bar: a back arrow on the left (shown by setBackFinish), the title in the middle
 * and an optional text or icon on the right. Setters return the bar so calls chain.
 */
public class MyToolBar extends FrameLayout {
    private final TextView back;
    private final TextView title;
    private final TextView right;

    public MyToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 48 dp floor keeps the bar's height when the title is empty. The arrow and the right
        // view use MATCH_PARENT to fill that full height.
        setMinimumHeight(DisplayUtil.dip2px(48));
        int pad = DisplayUtil.dip2px(12);
        back = new TextView(context);
        back.setText("‹");
        // setTextSize(float) counts in sp, so this 30 and the 18 and 14 below are all sp values.
        back.setTextSize(30);
        back.setTextColor(Color.parseColor("#333333"));
        back.setPadding(pad, 0, pad, 0);
        back.setGravity(Gravity.CENTER);
        back.setVisibility(GONE);
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        title = new TextView(context);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(18);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        right = new TextView(context);
        right.setTextColor(Color.parseColor("#333333"));
        right.setTextSize(14);
        right.setPadding(pad, 0, pad, 0);
        right.setGravity(Gravity.CENTER);
        right.setVisibility(GONE);
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public MyToolBar setTitleColor(int colorRes) {
        // Takes a color resource id, not a packed color, and resolves it against the bar's own
        // context.
        title.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public MyToolBar setTitleSize(int sp) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public MyToolBar setTitleText(String text) {
        title.setText(text);
        return this;
    }

    /** Shows the back arrow; it finishes the screen. */
    public MyToolBar setBackFinish() {
        back.setVisibility(VISIBLE);
        back.setOnClickListener(v -> {
            Context context = getContext();
            // The view's context may be a wrapper around the Activity, so wrappers are peeled off
            // one base context at a time until the Activity is reached.
            while (!(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            ((Activity) context).finish();
        });
        return this;
    }

    public MyToolBar setRightText(String text) {
        right.setText(text);
        right.setVisibility(VISIBLE);
        return this;
    }

    public MyToolBar setRightDrawable(Drawable drawable) {
        // The drawable sits to the right of any right text, and its bounds come from its intrinsic
        // size.
        right.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        right.setVisibility(VISIBLE);
        return this;
    }

    public MyToolBar setRightOnClickListener(View.OnClickListener listener) {
        right.setOnClickListener(listener);
        return this;
    }

    /** Right text and its click action in one call. */
    public MyToolBar setRight(String text, View.OnClickListener listener) {
        return setRightText(text).setRightOnClickListener(listener);
    }
}
