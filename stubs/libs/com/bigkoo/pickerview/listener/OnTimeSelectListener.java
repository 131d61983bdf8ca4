// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener.OnTimeSelectListener), written from
// the app's callers.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** @param v the picker's confirm button */
    void onTimeSelect(Date date, View v);
}
