/*
 * Loads one page of the lessee's water-fee records filtered by status, and cancels a single record
 * by id. Both methods build the service call and compose it with RxUtil.rxSchedulerHelper and then
 * RxUtil.handleResult. They subscribe a CommonSubscriber to the call and pass the subscription to
 * addSubscribe. The fee list goes to LeesseeMyWaterFeeBeans, the cancel result to the inherited
 * dataNull field, and a failure of either call to the inherited error field.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Bean.LeesseeMyWaterFeeBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class lesseeMyWaterFeeVM : BaseModel() {

    /**
     * Each successful load replaces the value, so a new page overwrites the previous one rather
     * than being appended.
     */
    var LeesseeMyWaterFeeBeans = MutableLiveData<List<LeesseeMyWaterFeeBean>>()

    fun getLesseeMyWaterFee(context: Context?,member_id: Int,status: Int,page: Int) {
        val api = com.example.spiderrental.Api.api.createService().getLesseeMyWaterFee(member_id,status,page).compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        // context!! throws if the caller passes a null context.
        addSubscribe(api.subscribeWith(object : CommonSubscriber<List<LeesseeMyWaterFeeBean>>(context!!,true) {

            override fun _onNext(list: List<LeesseeMyWaterFeeBean>) {
                LeesseeMyWaterFeeBeans.value = list
            }

            override fun _onError(code: Int, message: String) {
                var e = BaseException()
                e.code = code
                e.msg = message

                error.value = e
            }

        }))
    }

    fun getLesseeCancelMyWaterFee(context: Context?,member_id: Int,id: Int) {
        val api = com.example.spiderrental.Api.api.createService().getLesseeCancelMyWaterFee(member_id,id).compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(api.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!,true) {

            override fun _onNext(list: List<NullBean>) {
                // The result goes to dataNull from BaseModel rather than to a field of this class,
                // so only observers of dataNull see it.
                dataNull.value = list
            }

            override fun _onError(code: Int, message: String) {
                var e = BaseException()
                e.code = code
                e.msg = message
                error.value = e
            }

        }))
    }

}
