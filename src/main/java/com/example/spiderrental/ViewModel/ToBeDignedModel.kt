/*
 * Loads pending contracts filtered by type and status, and requests an SMS code for a phone
 * number. Contract results go to data1, which getData returns as the same instance. The SMS call
 * posts its list of NullBean to BaseModel's getDataNull LiveData. Errors from either call become a
 * BaseException on the shared error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.PendingContractBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class ToBeDignedModel : BaseModel() {
    var data1: MutableLiveData<PendingContractBean> = MutableLiveData()
    fun getData() = data1

    /**
     * The service receives member_id, type and status in that order, which differs from this
     * method's parameter order. Callers must follow this signature, not the service's.
     */
    fun PendingContract(context: Context?, type: String, member_id: String, status: String) {
        val rxSubscribe = api.createService().PendingContract(member_id, type, status)
            .compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<PendingContractBean>(context!!, true) {
                override fun _onNext(list: PendingContractBean) {
                    data1.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    getError().value = exception
                }
            })
        addSubscribe(rxSubscribe)
    }

    /**
     * Unlike PendingContract, this subscriber is built without the extra true flag.
     */
    fun getCode(context: Context?,phone:String) {
        val rxSubscribe = api.createService()
            .SMS(phone)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
                override fun _onNext(list: List<NullBean>) {
                    getDataNull().value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    getError().value = exception
                }
            })
        addSubscribe(rxSubscribe)
    }
}
