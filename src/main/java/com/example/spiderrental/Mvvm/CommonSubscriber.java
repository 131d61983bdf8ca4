/*
 * Turns an RxJava Flowable's events into two callbacks: each item goes to _onNext, and any failure
 * is reduced to a code and message for _onError. When showLoading is set, onStart puts up a
 * loading dialog, and both terminal events take it down through hideLoading. Subclasses implement
 * only the two underscore methods.
 */
package com.example.spiderrental.Mvvm;

import android.app.Activity;
import android.content.Context;

import com.example.spiderrental.Mvp.BaseException;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.IOException;

import io.reactivex.subscribers.ResourceSubscriber;
import retrofit2.HttpException;

/**
 * Subscriber of every api call: hands the payload to _onNext and any failure to _onError(code, message)
 * (a server error code and msg; an HTTP status; -1 for a network failure). It shows no toast itself.
 * With showLoading, a loading dialog is shown over the calling Activity until the call ends.
 */
public abstract class CommonSubscriber<T> extends ResourceSubscriber<T> {
    private final Context context;
    private final boolean showLoading;
    private QMUITipDialog loading;

    public CommonSubscriber(Context context) {
        this(context, false);
    }

    public CommonSubscriber(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(int code, String message);

    @Override
    protected void onStart() {
        super.onStart();
        // No dialog is shown for a non-Activity context, such as an application context, or for an
        // Activity that is already finishing.
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            loading = new QMUITipDialog.Builder(context).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("加载中").create();
            loading.show();
        }
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // The dialog closes before _onError runs, so it is gone whatever the subclass does with
        // the error.
        hideLoading();
        if (e instanceof BaseException) {
            _onError(((BaseException) e).code, ((BaseException) e).msg);
        } else if (e instanceof HttpException) {
            // For example, status 404 gives code 404 and "服务器错误(404)".
            _onError(((HttpException) e).code(), "服务器错误(" + ((HttpException) e).code() + ")");
        } else if (e instanceof IOException) {
            _onError(-1, "网络请求失败");
        } else {
            _onError(-2, "数据解析失败");
        }
    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    private void hideLoading() {
        // The cast holds because loading is only created when context was an Activity.
        if (loading != null && loading.isShowing() && !((Activity) context).isFinishing()) {
            loading.dismiss();
        }
    }
}
