/*
 * Rounds to the nearest pixel using the system display metrics: 10 dp at density 2.75 gives 28 px.
 */
package com.example.spiderrental.Util;

import android.content.res.Resources;

public class DisplayUtil {

    /** dp to pixels at the screen's density. */
    public static int dip2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
