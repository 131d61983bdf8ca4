/*
 * Loads the data behind a house search screen: house types, a province, city and area chain of
 * place lists, and search results, each fetched through api.createService() and published into its
 * own MutableLiveData. Every method follows one shape: build a Flowable from the service, compose
 * RxUtil's rxSchedulerHelper and handleResult transformers, subscribe a CommonSubscriber, and
 * register it with addSubscribe. Successful results replace the value of the matching LiveData,
 * while failures from any method go into the shared error LiveData inherited from BaseModel.
 * getSearch, getHotSpotLessee and getMoreLessee share one result LiveData and use the hotspot flag
 * to mark which kind of list it holds.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AllHouseTypeBean
import com.example.spiderrental.Bean.CityBean
import com.example.spiderrental.Bean.LesseeHomeBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class HomeSearchVM:BaseModel(){
    /**
     * Created without an initial value, so it holds null until the first getAllHouseType call
     * succeeds; each later success overwrites it.
     */
    var AllHouseTypeBeans= MutableLiveData<AllHouseTypeBean>()
    /**
     * Province, city and area lists sit in separate LiveData so loading one level does not
     * overwrite another; nothing here clears CityBeans or AreaBeans when a new province or city
     * list is loaded.
     */
    var ProvinceBeans= MutableLiveData<List<CityBean>>()
    var CityBeans= MutableLiveData<List<CityBean>>()
    var AreaBeans= MutableLiveData<List<CityBean>>()
//获取所有的房屋类型
    fun getAllHouseType(context: Context?) {
        val flowable = api.createService()
            .getAllHouseType()
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        // context!! throws NullPointerException when the caller passes null, although the
        // parameter type allows null; every method in this class does the same.
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<AllHouseTypeBean>(context!!) {
            override fun _onNext(list: AllHouseTypeBean) {
                AllHouseTypeBeans.value = list
            }

            // The code and message are wrapped in a BaseException and posted to the error LiveData
            // from BaseModel, which every request here shares, so an observer cannot tell from the
            // value alone which call failed.
            override fun _onError(code: Int, message: String) {
                val exception = BaseException()
                exception.code = code
                exception.msg = message
                error.value = exception
            }
        }))
    }
//获取省份
    fun getprovince(context: Context?) {
        val flowable = api.createService()
            .getprovince()
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<CityBean>>(context!!) {
            override fun _onNext(list: List<CityBean>) {
                ProvinceBeans.value = list
            }

            override fun _onError(code: Int, message: String) {
                val exception = BaseException()
                exception.code = code
                exception.msg = message
                error.value = exception
            }
        }))
    }

    //获取城市
    fun getcity(context: Context?,id:Int) {
        // id is passed to the service's getcity unchanged; this method does not read
        // ProvinceBeans, so the caller chooses which id to send.
        val flowable = api.createService()
                .getcity(id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<CityBean>>(context!!) {
            override fun _onNext(list: List<CityBean>) {
                CityBeans.value = list
            }

            override fun _onError(code: Int, message: String) {
                val exception = BaseException()
                exception.code = code
                exception.msg = message
                error.value = exception
            }
        }))
    }
    //获取地区
    fun getArea(context: Context?,id:Int) {
        val flowable = api.createService()
                .getArea(id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<CityBean>>(context!!) {
            override fun _onNext(list: List<CityBean>) {
                AreaBeans.value = list
            }

            override fun _onError(code: Int, message: String) {
                val exception = BaseException()
                exception.code = code
                exception.msg = message
                error.value = exception
            }
        }))
    }
    //房源搜索
    var LesseeHomeBeans= MutableLiveData<List<LesseeHomeBean.ListBean>>()
    /**
     * True from a getHotSpotLessee request until the next getSearch: the list then shown is the
     * hotspot list, which comes whole, in one page.
     */
    var hotspot = false
    fun getSearch(context: Context?,page: Int,
                  region:String,
                  houes_type:String,
                  apartment:String,
                  money:String,
                  houes_ren:String,
                  dir:String,
                  house_area:String,
                  money_di:String?,
                  money_gao:String?,
                  is_personal:String) {
        // The flag is cleared when the request is made, not when its list arrives, so it follows
        // the latest call rather than the latest result.
        hotspot = false
        val flowable = api.createService()
            .getSearchLessee(page,
                region,
                houes_type,
                apartment,
                money,
                houes_ren,
                dir,
                house_area,
                money_di,
                money_gao,
                is_personal)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        // getSearch, getHotSpotLessee and getMoreLessee all write LesseeHomeBeans, so the
        // observer gets a plain list; only hotspot tells whether it is the hotspot list.
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<LesseeHomeBean.ListBean>>(context!!,true) {
            override fun _onNext(list: List<LesseeHomeBean.ListBean>) {
                // page is only forwarded to the service, so the list stored here is whatever that
                // one request returned, replacing the previous list.
                LesseeHomeBeans.value = list
            }

            override fun _onError(code: Int, message: String) {
                val exception = BaseException()
                exception.code = code
                exception.msg = message
                error.value = exception
            }
        }))
    }
    //热点房源
    fun getHotSpotLessee(context: Context?,id: String) {
        // Set before the request is built, so the flag is already true while the previous list is
        // still in LesseeHomeBeans.
        hotspot = true
        val flowable = api.createService()
            .getHotSpotLessee(id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<LesseeHomeBean.ListBean>>(context!!,true) {
            override fun _onNext(list: List<LesseeHomeBean.ListBean>) {
                LesseeHomeBeans.value = list
            }

            override fun _onError(code: Int, message: String) {
                val exception = BaseException()
                exception.code = code
                exception.msg = message
                error.value = exception
            }
        }))
    }
    //下一页
    //房源搜索
    fun getMoreLessee(context: Context?,
                      page: Int,
                      region:String,
                      houes_type:String,
                      apartment:String,
                      money:String,
                      houes_ren:String,
                      dir:String,
                      house_area:String,
                      money_di:String?,
                      money_gao:String?) {
        // Unlike getSearch, this leaves hotspot unchanged and sends no is_personal value; its page
        // replaces LesseeHomeBeans instead of being added to the earlier list, so an observer that
        // needs earlier pages has to keep them itself.
        val flowable = api.createService()
            .getMoreLessee(page,region,houes_type,
                apartment,
                money,
                houes_ren,
                dir,
                house_area,
                money_di,money_gao)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<LesseeHomeBean.ListBean>>(context!!,true) {
            override fun _onNext(list: List<LesseeHomeBean.ListBean>) {
                LesseeHomeBeans.value = list
            }

            override fun _onError(code: Int, message: String) {
                val exception = BaseException()
                exception.code = code
                exception.msg = message
                error.value = exception
            }
        }))
    }
}
