/*
 * Backs a contract-creation screen with two requests: one fetches all house types into
 * AllHouseTypeBeans, the other submits the contract fields and publishes the server's reply in
 * InitiateAContracBeans. Both build a Flowable from api.createService(), compose RxUtil's
 * rxSchedulerHelper and handleResult transformers, and register a CommonSubscriber through
 * addSubscribe. Failures of either request become a BaseException on the error LiveData inherited
 * from BaseModel. The two calls are independent; nothing here requires the house types to be
 * loaded before a contract is sent.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AllHouseTypeBean
import com.example.spiderrental.Bean.InitiateAContracBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class InitiateAContractVM:BaseModel(){
    var AllHouseTypeBeans= MutableLiveData<AllHouseTypeBean>()
    /**
     * Stays null until a contract submission succeeds; each later success overwrites it, so
     * observers see only the most recent reply.
     */
    var InitiateAContracBeans= MutableLiveData<InitiateAContracBean>()
//获取所有的房屋类型
    fun getAllHouseType(context: Context?) {
        val flowable = api.createService()
            .getAllHouseType()
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        // context!! throws NullPointerException when context is null, before any subscriber is
        // created.
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<AllHouseTypeBean>(context!!) {
            override fun _onNext(list:AllHouseTypeBean) {
                AllHouseTypeBeans.value = list
            }

            // Both requests post to the same error LiveData, so a house-type failure and a
            // contract failure look alike to its observer.
            override fun _onError(code: Int, message: String) {
                val exception = BaseException()
                exception.code = code
                exception.msg = message
                error.value = exception
            }
        }))
    }
    //发起合约
    fun getInitiateAContract(context: Context?,
                             member_id: Int,
                             house_id: Int,
                             type: String,
                             reserve_id: Int,
                             address: String,
                             room: String,
                             ting: String,
                             wei: String,
                             start_time: String,
                             end_time: String,
                             price: String,
                             toolprice: String,
                             toolprice_cny: String,
                             dic_pay: String,
                             pay_time: String,
                             yajin: String,
                             yajin_cny: String,
                             other_free1: String,
                             other_free2: String,
                             other_free3: String,
                             rentaltype: String,
                             zhu_mianji: String,
                             zhu_num: String,
                             zhu_max: String,
                             rent_desc: String,
                             tenant_desc: String,
                             total_floor: String,
                             floor: String,
                             mianji: String,
                             chaoxiang: String) {
        // All thirty arguments after context are passed by position in the same order, three Int
        // and twenty-seven String, so this parameter list must stay in step with the service
        // method's signature; swapping two String fields would still compile and would send the
        // values under the wrong names.
        val flowable = api.createService()
            .getInitiateAContract(member_id,
                house_id,
                type,
                reserve_id,
                address,
                room,
                ting,
                wei,
                start_time,
                end_time,
                price,
                toolprice,
                toolprice_cny,
                dic_pay,
                pay_time,
                yajin,
                yajin_cny,
                other_free1,
                other_free2,
                other_free3,
                rentaltype,
                zhu_mianji,
                zhu_num,
                zhu_max,
                rent_desc,
                tenant_desc,
                total_floor,
                floor,
                mianji,
                chaoxiang)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<InitiateAContracBean>(context!!) {
            override fun _onNext(list:InitiateAContracBean) {
                InitiateAContracBeans.value = list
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
