/*
 * Requests the list of house types for a given type string through the shared service, the
 * scheduler transformer and handleResult. A failure is wrapped in a BaseException with its code
 * and message and set on the inherited error LiveData. The subscription is registered with
 * addSubscribe.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class SearchRentVM : BaseModel() {

    fun getTypeBean(context: Context?, type: String) {
        var subscribe = api.createService().getTypeBean(type)
            .compose(RxUtil.rxSchedulerHelper<List<HomeTypeBean>>())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<HomeTypeBean>>(context!!) {
                override fun _onNext(list: List<HomeTypeBean>) {

                }

                override fun _onError(code: Int, message: String) {
                    var e = BaseException()
                    e.code = code
                    e.msg = message
                    error.value = e
                }
            })
        addSubscribe(subscribe!!)
    }

}
