/*
 * Lets Mvp-side code subscribe with the Mvvm subscriber's loading dialog and error mapping
 * unchanged.
 */
package com.example.spiderrental.Mvp;

import android.content.Context;

/** The Mvvm CommonSubscriber under the Mvp name. */
public abstract class CommonSubscriber<T> extends com.example.spiderrental.Mvvm.CommonSubscriber<T> {
    /**
     * Both constructors only forward; this one shows no dialog.
     */
    public CommonSubscriber(Context context) {
        super(context);
    }

    public CommonSubscriber(Context context, boolean showLoading) {
        super(context, showLoading);
    }
}
