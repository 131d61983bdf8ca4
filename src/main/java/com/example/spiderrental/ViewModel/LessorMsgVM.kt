/*
 * Gathers the lessor's message data for one member id: two listing-dynamics feeds, a
 * system-dynamics entry and a news list. Each method builds its own Rx chain, composes RxUtil
 * scheduling and result handling, and subscribes with a CommonSubscriber that receives true as its
 * second argument. Successes write to a separate LiveData per method, and failures all go to the
 * inherited error, so the four calls are independent and may be issued in any order.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.ListingDynamicsBean
import com.example.spiderrental.Bean.NewsBean
import com.example.spiderrental.Bean.SystemBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LessorMsgVM : BaseModel() {

    /**
     * getListingsdynamic fills this field from the getLesseeListingsdynamic endpoint, while
     * getListingsdynamics fills listingDynamicsBeans from getListingsdynamic. The two share a type
     * and differ only in endpoint.
     */
    var listingDynamicsBean = MutableLiveData<ListingDynamicsBean>()
    var listingDynamicsBeans = MutableLiveData<ListingDynamicsBean>()
    var systemBean = MutableLiveData<SystemBean>()
    var newsBean = MutableLiveData<List<NewsBean>>()

    fun getListingsdynamic(context: Context?, member_id: Int) {
        // The literal 2 is sent as the second argument, the same value getListingsdynamics sends
        // to its own endpoint.
        val disposable = api.createService()
            .getLesseeListingsdynamic(member_id, 2)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<ListingDynamicsBean>(context!!, true) {

                override fun _onNext(list: ListingDynamicsBean) {
                    listingDynamicsBean.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }

            })
        addSubscribe(disposable)
    }

    fun getListingsdynamics(context: Context?, member_id: Int) {
        val disposable = api.createService()
            .getListingsdynamic(member_id, 2)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<ListingDynamicsBean>(context!!, true) {

                override fun _onNext(list: ListingDynamicsBean) {
                    listingDynamicsBeans.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }

            })
        addSubscribe(disposable)
    }

    fun getSystemDynamic(context: Context?, member_id: Int) {
        // Calls getLesseeSystemDynamic1 with only the member id, so no type value is sent.
        val disposable = api.createService()
            .getLesseeSystemDynamic1(member_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<SystemBean>(context!!, true) {

                override fun _onNext(list: SystemBean) {
                    // MutableLiveData.value may only be set on the main thread, so this relies on
                    // the upstream RxUtil composition delivering results there.
                    systemBean.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }

            })
        addSubscribe(disposable)
    }

    fun getNewsList(context: Context?, member_id: Int) {
        val disposable = api.createService()
            .getNewsList(member_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NewsBean>>(context!!, true) {

                // Each successful call replaces the previous news list rather than merging with
                // it.
                override fun _onNext(list: List<NewsBean>) {
                    newsBean.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }

            })
        addSubscribe(disposable)
    }
}
