/*
 * Shows short toasts through the application context, so no activity is needed. Callers off the
 * main thread post to it first, as DonwloadSaveImg does.
 */
package com.example.spiderrental.Util;

import android.widget.Toast;

import com.example.spiderrental.App.BaseApplication;

public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(BaseApplication.getContexe(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        Toast.makeText(BaseApplication.getContexe(), resId, Toast.LENGTH_SHORT).show();
    }
}
