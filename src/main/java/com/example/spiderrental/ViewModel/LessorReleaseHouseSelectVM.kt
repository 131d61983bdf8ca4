/*
 * Loads the option data for a house-release form: house types for a given type key, plus a
 * province, city and area cascade. Each loader writes its own LiveData, so views can observe the
 * lists separately. getcity and getArea take an id from the caller, and nothing here links them to
 * ProvinceBeans or CityBeans. The cascade order is therefore up to the caller. Every request uses
 * the same pattern of RxUtil transformers, a CommonSubscriber and addSubscribe, and every failure
 * posts a BaseException to the inherited error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.CityBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LessorReleaseHouseSelectVM   : BaseModel(){

    /**
     * Replaced whole on each successful getHouseType, with no merging of earlier results.
     */
    var HomeTypeBeans: MutableLiveData<List<HomeTypeBean>> =
        MutableLiveData<List<HomeTypeBean>>()


    fun getHouseType(
        context1: Context?,
         Type :String) {

        // Type is passed to the API unchanged; no default value or validation is applied here.
        val flowable = api.createService().getHouseType(Type)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())

        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<HomeTypeBean>>(
            context1!!
        ) {
            override fun _onNext(list: List<HomeTypeBean>) {
                HomeTypeBeans.value = list
            }

            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.msg = message
                baseException.code = code
                error.value = baseException
            }

        }))
    }



    /**
     * The three region lists share the CityBean type but are held apart, so a city response never
     * overwrites the province or area list.
     */
    var ProvinceBeans: MutableLiveData<List<CityBean>> =
        MutableLiveData<List<CityBean>>()

    var CityBeans: MutableLiveData<List<CityBean>> =
        MutableLiveData<List<CityBean>>()

    var AreaBeans: MutableLiveData<List<CityBean>> =
        MutableLiveData<List<CityBean>>()


    fun getprovince(
        context1: Context?) {

        val flowable = api.createService().getprovince()
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())

        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<CityBean>>(
            context1!!
        ) {
            override fun _onNext(list: List<CityBean>) {
                // A failed province request leaves any earlier province list in place.
                ProvinceBeans.value = list
            }

            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.msg = message
                baseException.code = code
                error.value = baseException
            }

        }))
    }



    fun getcity(
        context1: Context?,
       id :Int) {

        val flowable = api.createService().getcity(id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())

        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<CityBean>>(
            context1!!
        ) {
            // Overlapping calls with different ids each set CityBeans when they arrive, so the
            // response that finishes last wins, even if it was requested first.
            override fun _onNext(list: List<CityBean>) {
                CityBeans.value = list
            }

            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.msg = message
                baseException.code = code
                error.value = baseException
            }

        }))
    }



    fun getArea(
        context1: Context?,
        id :Int) {

        val flowable = api.createService().getArea(id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())

        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<CityBean>>(
            context1!!
        ) {
            override fun _onNext(list: List<CityBean>) {
                // Like CityBeans, AreaBeans keeps only the most recent successful response.
                AreaBeans.value = list
            }

            // All four loaders post to the same error LiveData with only msg and code set, so
            // error alone does not show which request failed.
            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.msg = message
                baseException.code = code
                error.value = baseException
            }

        }))
    }

}
