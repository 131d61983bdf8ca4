/*
 * Loads one rent-seeking detail record and submits a viewing appointment for it. The detail goes
 * to RentDetailBeans and the booking result goes to the inherited dataNull, while failures from
 * both calls post a BaseException to error. Booking does not read RentDetailBeans, so the caller
 * must supply every id itself. Both calls go through RxUtil's transformers and a CommonSubscriber
 * registered with addSubscribe.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.RentDetailBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LookHouseVM : BaseModel() {
    /**
     * Holds one detail object; a later successful getTenantDetails call replaces it.
     */
    var RentDetailBeans: MutableLiveData<RentDetailBean> =
        MutableLiveData()


    /**
     * Calls getTenantDetails(member_id, id) and stores the single detail object in RentDetailBeans.
     */
    fun getTenantDetails(
        application: Context?,
        member_id: Int,
        id: Int
    ) {

        val flowable = api.createService().getTenantDetails(member_id,id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())

        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<RentDetailBean>(
            application!!
        ) {
            override fun _onNext(list: RentDetailBean) {
                RentDetailBeans.value = list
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
     * Books a viewing. All six values go to getBookATenant in the order given, and time is passed
     * as an unparsed string.
     */
    fun getBookATenant(
        application: Context?,
        member_id:Int,
        rent_seeking_id:Int,
        user_id:Int,
        username:String, mobile:String, time:String
    ) {

        val flowable = api.createService().getBookATenant(member_id,rent_seeking_id,user_id,username,mobile,time)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())

        // The response is typed as a list of NullBean; true is passed as the subscriber's second
        // argument, as in the other booking-style calls.
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<NullBean>>(
            application!!,true
        ) {
            override fun _onNext(list: List<NullBean>) {
                // dataNull is not declared in this class, so it comes from BaseModel; its
                // observers see this booking result along with any other write made to it through
                // this instance.
                dataNull.value = list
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
