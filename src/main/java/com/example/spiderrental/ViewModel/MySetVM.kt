/*
 * Fetches the up-to-date data from the API service for a screen to observe. A success lands in
 * UpToDateBeans, and a failure's code and message go to the inherited error LiveData as a
 * BaseException.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.UpToDateBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class MySetVM : BaseModel() {
    /**
     * Each successful response replaces the previous value; it is never merged with it.
     */
    var UpToDateBeans = MutableLiveData<UpToDateBean>()
    /**
     * If context is null, the !! throws NullPointerException before any request is built.
     */
    public fun getUpToDate(context: Context?) {
        addSubscribe(
            api.createService().getUpToDate()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object :
                    CommonSubscriber<UpToDateBean>(context!!) {
                    override fun _onNext(list: UpToDateBean) {
                        UpToDateBeans.value = list
                    }

                    override fun _onError(code: Int, message: String) {
                        var exception = BaseException()
                        exception.code = code;
                        exception.msg = message;
                        error.value = exception
                    }
                })
        )
    }
}
