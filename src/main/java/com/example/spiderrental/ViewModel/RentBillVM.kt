/*
 * Loads a rent bill for a member and a type, and sends a rent payment reminder, each through one
 * network call on the shared service. Both calls run the same chain: the scheduler transformer,
 * then handleResult, then a CommonSubscriber. On success it writes the result to LiveData. On
 * failure it turns the code and message into a BaseException posted on the inherited error
 * LiveData. The bill goes to data1, the reminder's result goes to the inherited dataNull, and
 * every subscription is handed to addSubscribe.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.RentBillBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class RentBillVM : BaseModel() {

    /**
     * Holds only the latest bill; each successful getRentBill replaces the previous value rather
     * than merging with it, and a failure leaves it unchanged.
     */
    var data1 = MutableLiveData<RentBillBean>()
    fun getRentBill(context: Context?, member_id: String, type: String) {
        var subscribe = api.createService().getRentBill(member_id, type)
            .compose(RxUtil.rxSchedulerHelper<RentBillBean>())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<RentBillBean>(context!!) {
                override fun _onNext(list: RentBillBean) {
                    data1.value = list
                }

                override fun _onError(code: Int, message: String) {
                    var e = BaseException()
                    e.code = code
                    e.msg = message
                    error.value = e
                }
            })
        addSubscribe(subscribe!!)
    }
    fun getRemindToPayRent(context: Context?,member_id:Int,id:Int){
        var subscribe = api.createService().getRemindToPayRent(member_id,id)
            .compose(RxUtil.rxSchedulerHelper<List<NullBean>>())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
                override fun _onNext(list: List<NullBean>) {
                    dataNull.value = list
                }

                override fun _onError(code: Int, message: String) {
                    var e = BaseException()
                    e.code = code
                    e.msg = message
                    error.value = e
                }
            })
        addSubscribe(subscribe!!)
    }
}
