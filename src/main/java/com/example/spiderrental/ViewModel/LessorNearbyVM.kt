/*
 * Fetches rental listings near a given point, filtered by house criteria, and fetches the
 * house-type catalogue, publishing each result to its own LiveData. Both methods build a request
 * from api.createService(), pass it through RxUtil's scheduler and result transformers, and
 * subscribe with a CommonSubscriber that is handed to addSubscribe. Success replaces the matching
 * field's value. Failure leaves that field alone and posts a BaseException to the inherited error
 * LiveData. The two requests do not depend on each other and can be called in any order.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AllHouseTypeBean
import com.example.spiderrental.Bean.LessorNearbyBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LessorNearbyVM  : BaseModel(){

    /**
     * Shares its name with the bean type, so inside this class LessorNearbyBean.value refers to
     * this property, not the type.
     */
    var LessorNearbyBean: MutableLiveData<List<LessorNearbyBean>> =
        MutableLiveData<List<LessorNearbyBean>>()


    /**
     * Every filter is forwarded to the API in the declared order; only money_di and money_gao may
     * be null.
     */
    fun getLessorNearby(
        context1: Context?,
       lng :String,
        lat :String,
        houes_type:String,
        apartment:String,
        money:String,
        houes_ren:String,
        dir:String,
        is_personal:String,
        house_area:String,
        money_di:String?,
        money_gao:String?) {

        val flowable = api.createService().getLessorNearby(lng,
            lat, houes_type, apartment, money, houes_ren, dir, is_personal,
            house_area, money_di, money_gao)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())

        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<LessorNearbyBean>>(
            context1!!, true
        ) {
            override fun _onNext(list: List<LessorNearbyBean>) {
                // Each success replaces the list; results are not merged with an earlier response.
                LessorNearbyBean.value = list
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
     * Holds a single AllHouseTypeBean object rather than a list.
     */
    var AllHouseTypeBeans: MutableLiveData<AllHouseTypeBean> =
        MutableLiveData<AllHouseTypeBean>()


    fun getAllHouseType(
        context1: Context?) {

        val flowable = api.createService().getAllHouseType()
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())

        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<AllHouseTypeBean>(
            context1!!
        ) {
            override fun _onNext(list: AllHouseTypeBean) {
                AllHouseTypeBeans.value = list
            }

            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.msg = message
                baseException.code = code
                error.value = baseException
            }

        }))
    }

}
