/*
 * Loads lookup data and lessee listings for a map-based search from the remote service, and
 * publishes each result to its own MutableLiveData. Every method takes the same path: build a call
 * on api.createService(), compose it through RxUtil.rxSchedulerHelper and RxUtil.handleResult,
 * subscribe with a CommonSubscriber, and pass the subscription to BaseModel's addSubscribe. A
 * success sets the field that matches the method. A failure from any method goes to the shared
 * getError() holder as a BaseException carrying code and msg. No method reads another method's
 * field, so callers choose the order of calls.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AllHouseTypeBean
import com.example.spiderrental.Bean.AreaBean
import com.example.spiderrental.Bean.CityBean
import com.example.spiderrental.Bean.LesseeHomeBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

/**
 * The six fields below are only ever written inside this class, never read, so whoever observes
 * them is the sole consumer of each result.
 */
class LesseeNearbyMapVM : BaseModel() {
    /**
     * Holds the last list from getAreaBean. The areaBeans field further down is a separate field,
     * filled by getArea with CityBean items.
     */
    var areaBeanMD: MutableLiveData<List<AreaBean>> = MutableLiveData()
    var allHouseTypeBeans: MutableLiveData<AllHouseTypeBean> = MutableLiveData()
    var lesseeHomeBeans: MutableLiveData<List<LesseeHomeBean.ListBean>> = MutableLiveData()
    /**
     * provinceBeans, cityBeans and areaBeans are filled by getprovince, getcity and getArea. Each
     * new result replaces the previous list rather than adding to it.
     */
    var provinceBeans: MutableLiveData<List<CityBean>> = MutableLiveData()
    var cityBeans: MutableLiveData<List<CityBean>> = MutableLiveData()
    var areaBeans: MutableLiveData<List<CityBean>> = MutableLiveData()


    /**
     * The region is forwarded to the service unchanged. A null context makes context!! throw
     * NullPointerException, and that happens after the call is built but before anything
     * subscribes to it.
     */
    fun getAreaBean(context: Context?, region: String) {
        val single =
            api.createService()
                .getAreaBean(region)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        addSubscribe(
            single.subscribeWith(object :
                CommonSubscriber<List<AreaBean>>(context!!) {
                override fun _onNext(t: List<AreaBean>) {
                    // LiveData.setValue throws unless it runs on the main thread, so this
                    // assignment depends on the thread the composed chain delivers results on.
                    areaBeanMD.value = t
                }

                override fun _onError(code: Int, msg: String) {
                    // Each failure builds a fresh BaseException with only code and msg set.
                    // Because every method of this class reports into the same getError() holder,
                    // nothing in the object says which request failed.
                    val ex = BaseException()
                    ex.code = code
                    ex.msg = msg
                    getError().value = ex

                }

            })
        )
    }

    fun getAllHouseType(context: Context?) {
        val single =
            api.createService()
                .getAllHouseType()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        addSubscribe(
            single.subscribeWith(object :
                CommonSubscriber<AllHouseTypeBean>(context!!) {
                override fun _onNext(t: AllHouseTypeBean) {
                    allHouseTypeBeans.value = t
                }

                override fun _onError(code: Int, msg: String) {
                    val ex = BaseException()
                    ex.code = code
                    ex.msg = msg
                    getError().value = ex

                }

            })
        )
    }

    /**
     * Arguments are passed to getSearchLessee by position, so this order must match that method's
     * parameters. house_area, money_di and money_gao may be null and are forwarded as null.
     */
    fun getSearch(
        context: Context?,
        page: Int,
        region: String,
        houes_type: String,
        apartment: String,
        money: String,
        houes_ren: String,
        dir: String,
        house_area: String?,
        money_di: String?,
        money_gao: String?,
        is_personal: String,
    ) {
        val single =
            api.createService()
                .getSearchLessee(
                    page,
                    region,
                    houes_type,
                    apartment,
                    money,
                    houes_ren,
                    dir,
                    house_area,
                    money_di,
                    money_gao,
                    is_personal
                )
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        addSubscribe(
            single.subscribeWith(object :
                CommonSubscriber<List<LesseeHomeBean.ListBean>>(context!!, true) {
                override fun _onNext(t: List<LesseeHomeBean.ListBean>) {
                    // Each page replaces the whole list, so a page 2 response overwrites page 1. A
                    // caller that shows several pages must keep the earlier ones itself.
                    lesseeHomeBeans.value = t
                }

                override fun _onError(code: Int, msg: String) {
                    val ex = BaseException()
                    ex.code = code
                    ex.msg = msg
                    getError().value = ex

                }

            })
        )
    }
    fun getprovince(context: Context?){
        val single =
            api.createService()
                .getprovince()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        addSubscribe(
            single.subscribeWith(object :
                CommonSubscriber<List<CityBean>>(context!!) {
                override fun _onNext(t: List<CityBean>) {
                    provinceBeans.value = t
                }

                override fun _onError(code: Int, msg: String) {
                    val ex = BaseException()
                    ex.code = code
                    ex.msg = msg
                    getError().value = ex

                }

            })
        )
    }
    /**
     * If getcity is called twice before the first reply arrives, cityBeans ends up holding
     * whichever response completes last, which is not necessarily the one for the most recent id.
     */
    fun getcity(context: Context?,id:Int){
        val single =
            api.createService()
                .getcity(id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        addSubscribe(
            single.subscribeWith(object :
                CommonSubscriber<List<CityBean>>(context!!) {
                override fun _onNext(t: List<CityBean>) {
                    cityBeans.value = t
                }

                override fun _onError(code: Int, msg: String) {
                    val ex = BaseException()
                    ex.code = code
                    ex.msg = msg
                    getError().value = ex

                }

            })
        )
    }
    /**
     * Works like getcity but fills areaBeans. Overlapping calls resolve in the same
     * last-completion-wins way.
     */
    fun getArea(context: Context?,id:Int){
        val single =
            api.createService()
                .getArea(id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        addSubscribe(
            single.subscribeWith(object :
                CommonSubscriber<List<CityBean>>(context!!) {
                override fun _onNext(t: List<CityBean>) {
                    areaBeans.value = t
                }

                override fun _onError(code: Int, msg: String) {
                    val ex = BaseException()
                    ex.code = code
                    ex.msg = msg
                    getError().value = ex

                }

            })
        )
    }
}
