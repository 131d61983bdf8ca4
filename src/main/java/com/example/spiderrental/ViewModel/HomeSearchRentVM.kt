/*
 * Fetches house-type options, rental listings, and province, city and area lists from the remote
 * service, and publishes each result to a MutableLiveData field for observers. Every method
 * follows one chain: build the service call, compose RxUtil.rxSchedulerHelper and
 * RxUtil.handleResult, subscribe with a CommonSubscriber, and hand the returned subscriber to
 * addSubscribe. A failure from any call becomes a BaseException on the single shared getError()
 * LiveData, so the error value alone does not say which request failed. getSearch, getMore and
 * getHotSpot all write lessorNearbyBean, so whichever response arrives last decides its value.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AllHouseTypeBean
import com.example.spiderrental.Bean.CityBean
import com.example.spiderrental.Bean.HomeRecommendBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class HomeSearchRentVM : BaseModel() {
    var allHouseTypeBeans = MutableLiveData<AllHouseTypeBean>()
    /**
     * Each delivery replaces the whole list rather than appending. After a getMore call, for
     * example with page 2, this field holds only page 2 unless the observer accumulates the pages
     * itself.
     */
    var lessorNearbyBean = MutableLiveData<List<HomeRecommendBean.ListBean>>()
    /**
     * provinceBeans, cityBeans and areaBeans each hold only the most recent successful response. A
     * failed request leaves the previous list in place.
     */
    var provinceBeans = MutableLiveData<List<CityBean>>()
    var cityBeans = MutableLiveData<List<CityBean>>()
    var areaBeans = MutableLiveData<List<CityBean>>()


    /**
     * A null context throws NullPointerException at context!! before the subscriber exists.
     */
    fun getAllHouseType(context: Context?) {
        api.createService().getAllHouseType()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<AllHouseTypeBean>(context!!) {
                    override fun _onError(code: Int, message: String) {
                        val error = BaseException()
                        error.code = code
                        error.msg = message
                        this@HomeSearchRentVM.getError().value = error
                    }

                    override fun _onNext(list: AllHouseTypeBean) {
                        allHouseTypeBeans.value = list
                    }

                }).let {
                    addSubscribe(it)
                }
    }

    /**
     * All filter strings and the page number go to the service in the order declared here. Only
     * money_di and money_gao are nullable, and they are forwarded as null when absent. The extra
     * true argument to CommonSubscriber is passed only here, in getMore and in getHotSpot.
     */
    fun getSearch(context: Context?, region: String, houes_type: String,
                  apartment: String, money: String, houes_ren: String,
                  dir: String, is_personal: String, area_id: String,
                  money_di: String?, money_gao: String?, page: Int) {
        api.createService().getSearch(region, houes_type, apartment, money, houes_ren, dir, is_personal, area_id, money_di, money_gao, page)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<HomeRecommendBean.ListBean>>(context!!, true) {
                    override fun _onError(code: Int, message: String) {
                        val error = BaseException()
                        error.code = code
                        error.msg = message
                        this@HomeSearchRentVM.getError().value = error
                    }

                    // Overwrites any listing already published by getMore or getHotSpot.
                    override fun _onNext(list: List<HomeRecommendBean.ListBean>) {
                        lessorNearbyBean.value = list
                    }
                }).let {
                    addSubscribe(it)
                }

    }

    /**
     * Takes the same parameters in the same order as getSearch and differs only in the service
     * method it calls. Both feed lessorNearbyBean, so if a search and a getMore overlap, the later
     * response wins whichever was issued first.
     */
    fun getMore(context: Context?, region: String,
                houes_type: String, apartment: String,
                money: String, houes_ren: String,
                dir: String, is_personal: String,
                area_id: String, money_di: String?,
                money_gao: String?, page: Int) {
        api.createService().getMore(region, houes_type, apartment, money, houes_ren, dir, is_personal, area_id, money_di, money_gao, page)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<HomeRecommendBean.ListBean>>(context!!, true) {
                    override fun _onError(code: Int, message: String) {
                        val error = BaseException()
                        error.code = code
                        error.msg = message
                        this@HomeSearchRentVM.getError().value = error
                    }

                    override fun _onNext(list: List<HomeRecommendBean.ListBean>) {
                        // Assignment rather than merging, so earlier pages are dropped from
                        // lessorNearbyBean.
                        lessorNearbyBean.value = list
                    }
                }).let {
                    addSubscribe(it)
                }

    }

    /**
     * Takes a single id string and publishes into lessorNearbyBean like getSearch, so its results
     * replace any search listing currently held there.
     */
    fun getHotSpot(context: Context?, id: String) {
        api.createService().getHotSpot(id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<HomeRecommendBean.ListBean>>(context!!, true) {
                    override fun _onError(code: Int, message: String) {
                        val error = BaseException()
                        error.code = code
                        error.msg = message
                        this@HomeSearchRentVM.getError().value = error
                    }

                    override fun _onNext(list: List<HomeRecommendBean.ListBean>) {
                        lessorNearbyBean.value = list
                    }
                }).let {
                    addSubscribe(it)
                }

    }

    /**
     * Starts the province, city and area sequence; unlike getcity and getArea it takes no id.
     */
    fun getprovince(context: Context?) {
        api.createService().getprovince()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<CityBean>>(context!!) {
                    override fun _onError(code: Int, message: String) {
                        val error = BaseException()
                        error.code = code
                        error.msg = message
                        this@HomeSearchRentVM.getError().value = error
                    }

                    override fun _onNext(list: List<CityBean>) {
                        provinceBeans.value = list
                    }
                }).let {
                    addSubscribe(it)
                }
    }

    /**
     * id is forwarded unchanged. Only cityBeans is updated, so areaBeans keeps its earlier list
     * until getArea is called again.
     */
    fun getcity(context: Context?, id: Int) {
        api.createService().getcity(id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<CityBean>>(context!!) {
                    override fun _onError(code: Int, message: String) {
                        val error = BaseException()
                        error.code = code
                        error.msg = message
                        this@HomeSearchRentVM.getError().value = error
                    }

                    override fun _onNext(list: List<CityBean>) {
                        cityBeans.value = list
                    }
                }).let {
                    addSubscribe(it)
                }
    }




    /**
     * As in every method here, _onError touches only getError(), so a failed area request leaves
     * areaBeans unchanged.
     */
    fun getArea(context: Context?, id: Int) {
        api.createService().getArea(id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<CityBean>>(context!!) {
                    override fun _onError(code: Int, message: String) {
                        val error = BaseException()
                        error.code = code
                        error.msg = message
                        this@HomeSearchRentVM.getError().value = error
                    }

                    override fun _onNext(list: List<CityBean>) {
                        areaBeans.value = list
                    }
                }).let {
                    addSubscribe(it)
                }

    }

}
