/*
 * Runs an Alipay payment off the main thread and hands the parsed outcome back on it. pay() stores
 * the caller's callback in the shared singleton and runs a PayTask's blocking payV2 call on a new
 * thread. It then wraps the returned map in PayResult and invokes the callback on the Android main
 * thread.
 */
package com.example.spiderrental.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class AliPayHelper {
    private AliPayCallback mAliPayCallback;
    private static AliPayHelper aliPayHelper;
    private AliPayHelper() {
    }
    public static AliPayHelper getInstance(){
        if (aliPayHelper==null) aliPayHelper= new AliPayHelper();
        return aliPayHelper;
    }
    public void pay(Activity activity, String orderInfo, AliPayCallback mAliPayCallback) {
        // The field is read only when a result arrives, so the callback from the most recent pay()
        // call receives it.
        this.mAliPayCallback=mAliPayCallback;
        Observable.create((ObservableOnSubscribe<Map<String, String>>) emitter -> {
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            emitter.onNext(result);
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(resultMap -> {
            PayResult payResult = new PayResult(resultMap);
            this.mAliPayCallback.result(payResult);
        });
    }
}
