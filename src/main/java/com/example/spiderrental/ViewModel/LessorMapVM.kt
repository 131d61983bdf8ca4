/*
 * Supplies filter and listing data for a lessor search screen: areas for a region, all house
 * types, search results, and province, city and district lists of CityBean. Each method makes one
 * service call, composes the two RxUtil transformers, subscribes with a CommonSubscriber and
 * passes the subscription to the inherited addSubscribe. On success it writes one LiveData field,
 * and on failure it posts a BaseException to the shared inherited error field. getcity and getArea
 * take an id from the caller, and nothing here ties them to the earlier lists, so the calling
 * order is up to the screen.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AllHouseTypeBean
import com.example.spiderrental.Bean.AreaBean
import com.example.spiderrental.Bean.CityBean
import com.example.spiderrental.Bean.HomeRecommendBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil.handleResult
import com.example.spiderrental.Mvvm.RxUtil.rxSchedulerHelper

import io.reactivex.Flowable

class LessorMapVM: BaseModel()  {

    /**
     * AreaBeanMD holds AreaBean results from getAreaBean, while AreaBeans holds CityBean results
     * from getArea; the two are separate fields.
     */
    var AreaBeanMD = MutableLiveData<List<AreaBean>>()
    var AllHouseTypeBeans = MutableLiveData<AllHouseTypeBean>()
    /**
     * Receives getSearch results, and each page replaces the previous list rather than being
     * appended.
     */
    var LessorNearbyBean = MutableLiveData<List<HomeRecommendBean.ListBean>>()
    /**
     * These three lists share the CityBean type and are filled by getprovince, getcity and getArea
     * respectively.
     */
    var ProvinceBeans = MutableLiveData<List<CityBean>>()
    var CityBeans = MutableLiveData<List<CityBean>>()
    var AreaBeans = MutableLiveData<List<CityBean>>()


    //区域
    fun getAreaBean(context: Context?,region:String){
        val observable:Flowable<List<AreaBean>> = api.createService().getAreaBean(region).compose(rxSchedulerHelper()).compose(handleResult())
        // context!! throws a NullPointerException on a null context, here and in every other
        // method of the class.
        addSubscribe(observable.subscribeWith(object : CommonSubscriber<List<AreaBean>>(context!!) {
            override fun _onNext(list: List<AreaBean>) {
                AreaBeanMD.value=list
            }
            // Each error handler creates a fresh BaseException and sets it on the same error
            // field, so only the latest failure remains as the current value.
            override fun _onError(code: Int,message: String) {
                val baseException = BaseException()
                baseException.code=code
                baseException.msg=message
                error.value=baseException
            }
        }))
    }


    //全部房屋类型
    fun getAllHouseType(context: Context?){
        // Takes no arguments, so each call repeats the same request and overwrites
        // AllHouseTypeBeans.
        val observable:Flowable<AllHouseTypeBean> = api.createService().getAllHouseType().compose(rxSchedulerHelper()).compose(handleResult())
        addSubscribe(observable.subscribeWith(object : CommonSubscriber<AllHouseTypeBean>(context!!) {
            override fun _onNext(list: AllHouseTypeBean) {
                AllHouseTypeBeans.value=list
            }
            override fun _onError(code: Int,message: String) {
                val baseException = BaseException()
                baseException.code=code
                baseException.msg=message
                error.value=baseException
            }
        }))
    }

    //搜索数据
    fun getSearch(context: Context?,region:String, houes_type:String, apartment:String, money:String, houes_ren:String, dir:String, area_id:String?,
                  money_di:String?, money_gao:String?, page:Int){
        // Every filter arrives as a string. area_id, money_di and money_gao may be null and are
        // forwarded as they are, and a null is always sent in the argument slot between dir and
        // area_id, so callers cannot set that value from here.
        val observable:Flowable<List<HomeRecommendBean.ListBean>> = api.createService().getSearch(region,houes_type,apartment,money,houes_ren,dir
                ,null,area_id,money_di,money_gao,page).compose(rxSchedulerHelper()).compose(handleResult())
        // This subscriber passes true as its second argument; the other five calls in this class
        // use the one-argument form.
        addSubscribe(observable.subscribeWith(object : CommonSubscriber<List<HomeRecommendBean.ListBean>>(context!!,true) {
            override fun _onNext(list: List<HomeRecommendBean.ListBean>) {
                LessorNearbyBean.value=list
            }
            override fun _onError(code: Int,message: String) {
                val baseException = BaseException()
                baseException.code=code
                baseException.msg=message
                error.value=baseException
            }
        }))
    }


    //省
    fun getprovince(context: Context?){
        val observable:Flowable<List<CityBean>> = api.createService().getprovince().compose(rxSchedulerHelper()).compose(handleResult())
        addSubscribe(observable.subscribeWith(object : CommonSubscriber<List<CityBean>>(context!!) {
            override fun _onNext(list: List<CityBean>) {
                ProvinceBeans.value=list
            }
            override fun _onError(code: Int,message: String) {
                val baseException = BaseException()
                baseException.code=code
                baseException.msg=message
                error.value=baseException
            }
        }))
    }


    //市
    fun getcity(context: Context?,id: Int){
        // id is passed straight through, with no check for zero or negative values before the
        // request.
        val observable:Flowable<List<CityBean>> = api.createService().getcity(id).compose(rxSchedulerHelper()).compose(handleResult())
        addSubscribe(observable.subscribeWith(object : CommonSubscriber<List<CityBean>>(context!!) {
            override fun _onNext(list: List<CityBean>) {
                CityBeans.value=list
            }
            override fun _onError(code: Int,message: String) {
                val baseException = BaseException()
                baseException.code=code
                baseException.msg=message
                error.value=baseException
            }
        }))
    }


    //区
    fun getArea(context: Context?,id: Int){
        // Results go to AreaBeans, not AreaBeanMD, even though both fields describe areas.
        val observable:Flowable<List<CityBean>> = api.createService().getArea(id).compose(rxSchedulerHelper()).compose(handleResult())
        addSubscribe(observable.subscribeWith(object : CommonSubscriber<List<CityBean>>(context!!) {
            override fun _onNext(list: List<CityBean>) {
                AreaBeans.value=list
            }
            override fun _onError(code: Int,message: String) {
                val baseException = BaseException()
                baseException.code=code
                baseException.msg=message
                error.value=baseException
            }
        }))
    }


}
