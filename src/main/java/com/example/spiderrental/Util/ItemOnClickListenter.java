/*
 * Generic callback receiving the clicked view, its item and position.
 */
package com.example.spiderrental.Util;

import android.view.View;

public interface ItemOnClickListenter<T> {
    void ItemOnClick(View v, T t, int position);
}
