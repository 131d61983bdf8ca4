/*
 * Retrieves system dynamic message lists for a member through two endpoints, one of them for the
 * lessee side, and publishes either result to the same systemListBeans LiveData. Both methods
 * follow one pipeline: build the service call, apply RxUtil's scheduler and result transformers,
 * and subscribe with a CommonSubscriber given an extra true flag. Failures are routed into a
 * BaseException on BaseModel's error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.SystemBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class SystemMsgVM : BaseModel() {

    /**
     * Both fetch methods write here, so observers cannot tell which endpoint produced the current
     * list. If both are called, whichever response arrives last is the one kept.
     */
    var systemListBeans: MutableLiveData<List<SystemBean.ListBean>> = MutableLiveData()

    fun getSystemDynamicList(context: Context?, member_id: Int) {
        val rxSubscribe = api.createService()
            .getSystemDynamicList(member_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<SystemBean.ListBean>>(context!!, true) {
                override fun _onNext(list: List<SystemBean.ListBean>) {
                    systemListBeans.value = list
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

    /**
     * Identical to getSystemDynamicList except for the endpoint it calls.
     */
    fun getLesseeSystemDynamicList(context: Context?, member_id: Int) {
        val rxSubscribe = api.createService()
            .getLesseeSystemDynamicList(member_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<SystemBean.ListBean>>(context!!, true) {
                override fun _onNext(list: List<SystemBean.ListBean>) {
                    systemListBeans.value = list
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
