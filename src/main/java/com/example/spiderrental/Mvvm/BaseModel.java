/*
 * Base ViewModel that exposes LiveData channels for errors and results, and collects RxJava
 * subscriptions so the owning screen can cancel them. addSubscribe and addRxBusSubscribe create
 * compositeDisposable on first use and add to it; UnSubscribe, which BaseActivity calls in
 * onDestroy, clears it.
 */
package com.example.spiderrental.Mvvm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.spiderrental.Bean.NullBean;
import com.example.spiderrental.Mvp.BaseException;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.json.JSONObject;

// 管理Rxjava的生命周期 与View层共同管理
public class BaseModel extends ViewModel {

    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * BaseActivity, in the same package, observes this field directly and toasts each posted error
     * whose msg is not empty.
     */
    MutableLiveData<BaseException> error = new MutableLiveData<>();

    MutableLiveData<JSONObject> DataOk = new MutableLiveData<>();

    MutableLiveData<List<NullBean>> DataNull = new MutableLiveData<>();

    public CompositeDisposable compositeDisposable;


    public MutableLiveData<BaseException> getError() {
        return error;
    }


    public MutableLiveData<JSONObject> getDataOk() {
        return DataOk;
    }


    public MutableLiveData<List<NullBean>> getDataNull() {
        return DataNull;
    }



    protected void addSubscribe(Disposable disposable) {
        // 管理一组一次性订阅, CompositeDisposable当有新订阅加入的时候会判断是否isDisposed;
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    /**
     * RxJava取消订阅
     */
    public void UnSubscribe(){

        // clear() disposes every added subscription but keeps the container usable, so later
        // addSubscribe calls still work; after dispose() any new addition would be disposed at
        // once.
        if (compositeDisposable != null) {
            compositeDisposable.clear();

        }
    }

    protected <U> void addRxBusSubscribe(Class<U> eventType, Consumer<U> act) {
        //将一个一次性订阅添加到CompositeDisposable中
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // Subscribes to events of eventType on the RxBus in the Mvp package and keeps the returned
        // Disposable so UnSubscribe also cancels it.
        compositeDisposable.add(com.example.spiderrental.Mvp.RxBus.getDefault().toDefaultFlowable(eventType, act));
    }
}
