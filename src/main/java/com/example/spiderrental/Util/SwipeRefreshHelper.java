/*
 * Gives every pull-to-refresh list the same spinner colour and listener in one call; the listener
 * replaces any set earlier.
 */
package com.example.spiderrental.Util;

import android.graphics.Color;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshHelper {

    /** Sets the spinner colour and the pull-to-refresh listener. */
    public static void init(SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener listener) {
        layout.setColorSchemeColors(Color.parseColor("#2F7CF6"));
        layout.setOnRefreshListener(listener);
    }
}
