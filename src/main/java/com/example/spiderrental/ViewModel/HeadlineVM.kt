/*
 * Loads home-page headline data and a banner list from the remote service and exposes each result
 * through its own LiveData field. Each fetch builds a service call, composes
 * RxUtil.rxSchedulerHelper and RxUtil.handleResult, and subscribes with a CommonSubscriber. That
 * subscriber's _onNext publishes the result, and its _onError wraps the code and message in a
 * BaseException set on the inherited getError() LiveData. The two fetches share no state besides
 * getError(), so they can be called in any order.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.Banner
import com.example.spiderrental.Bean.HeadlinesBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class HeadlineVM : BaseModel() {
    var headlines = MutableLiveData<HeadlinesBean>()
    var banners = MutableLiveData<List<Banner>>()
    /**
     * A null context throws NullPointerException at context!!, after the observable chain is built
     * but before anything subscribes.
     */
    fun getHomeClass(context: Context?) {
        api.createService().getHomeClass()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<HeadlinesBean>(context!!) {
                    override fun _onError(code: Int, message: String) {
                        val error = BaseException()
                        error.code = code
                        error.msg = message
                        // The qualified this@HeadlineVM is needed because a bare getError() would
                        // resolve against the anonymous CommonSubscriber first.
                        this@HeadlineVM.getError().value = error
                    }

                    override fun _onNext(list: HeadlinesBean) {
                        headlines.setValue(list)
                    }

                }).let {
                    // subscribeWith returns the same subscriber object, and that object is what
                    // addSubscribe receives.
                    addSubscribe(it)
                }
    }

    fun getBanner(context: Context?) {
        api.createService().getBanner("2")
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<Banner>>(context!!) {
                    override fun _onError(code: Int, message: String) {
                        val error = BaseException()
                        error.code = code
                        error.msg = message
                        this@HeadlineVM.getError().value = error
                    }

                    override fun _onNext(list: List<Banner>) {
                        banners.value = list
                    }

                }).let {
                    addSubscribe(it)
                }
    }

}
