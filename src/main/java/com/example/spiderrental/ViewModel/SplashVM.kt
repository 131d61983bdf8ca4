/*
 * Loads the app configuration from the API service and exposes it through configBeans. Failures
 * become a BaseException holding the server code and message, posted to BaseModel's error
 * LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.ConfigBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class SplashVM : BaseModel() {

    var configBeans: MutableLiveData<ConfigBean> = MutableLiveData()

    /**
     * Each call starts a fresh request and registers its subscription via addSubscribe, and a
     * later success simply overwrites configBeans. A null context throws from the force-unwrap
     * before the request is subscribed.
     */
    fun getConfig(context: Context?) {
        val rxSubscribe = api.createService()
            .getConfig()
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<ConfigBean>(context!!) {
                override fun _onNext(list: ConfigBean) {
                    configBeans.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    getError().value = exception
                }
            })
        addSubscribe(rxSubscribe)
    }

}
