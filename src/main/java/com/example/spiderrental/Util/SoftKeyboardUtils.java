/*
 * Two keyboard helpers for an activity's window: one infers from the visible frame whether the
 * keyboard is up, the other hides it.
 */
package com.example.spiderrental.Util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtils {

    /** True when something (the soft keyboard) covers more than a quarter of the window's bottom. */
    public static boolean isSoftShowing(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int screenHeight = decor.getHeight();
        Rect rect = new Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        // Example: decor height 2000 and visible bottom 1200 give 800 > 500, so true; a 100 px gap
        // gives false.
        return screenHeight - rect.bottom > screenHeight / 4;
    }

    public static void hideSystemSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // Uses the decor view's token when nothing has focus.
        imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
