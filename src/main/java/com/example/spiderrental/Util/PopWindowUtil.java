/*
 * Keeps one PopupWindow for the screen whose context was passed last. getInstance swaps in a new
 * helper whenever the context changes, holding it only weakly. popupCrater always closes the
 * current popup first, so asking for the same content twice closes it and asking for another
 * switches. Cover and anchor are reset only in the dismiss listener, so every way of closing
 * resets them.
 */
package com.example.spiderrental.Util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

/** The filter bars' drop-down: one popup at a time per screen. */
public class PopWindowUtil {
    /**
     * Static, so the last screen's helper stays until another context asks.
     */
    private static PopWindowUtil instance;
    private final WeakReference<Context> context;
    private PopupWindow popupWindow;

    private PopWindowUtil(Context context) {
        this.context = new WeakReference<>(context);
    }

    /** The same object for the same screen, so setDismiss closes what popupCrater opened. */
    public static PopWindowUtil getInstance(Context context) {
        // Compared by identity; once the screen is collected, get() returns null and a new helper
        // is made.
        if (instance == null || instance.context.get() != context) {
            instance = new PopWindowUtil(context);
        }
        return instance;
    }

    /**
     * Shows contentView full-width under divider, with cover shown behind it and anchor selected until
     * it closes (a touch outside, setDismiss, or the same popup asked for again).
     */
    public void popupCrater(View anchor, View contentView, View cover, View divider) {
        // Checked before setDismiss, because after the dismiss isShowing is false.
        boolean same = popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() == contentView;
        setDismiss();
        if (same) {
            return;
        }
        // Focusable, so the popup takes touches and the back key while open.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> {
            cover.setVisibility(View.GONE);
            anchor.setSelected(false);
        });
        // Set just before showing; the dismiss listener undoes both on any close.
        cover.setVisibility(View.VISIBLE);
        anchor.setSelected(true);
        popupWindow.showAsDropDown(divider);
    }

    /**
     * Does nothing when no popup is showing.
     */
    public void setDismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
