/*
 * Fetches the supplementary-material record for one member and record id from the API service and
 * publishes it to observers. A successful response is posted to signatureSupplementBeans. A
 * failure is turned into a BaseException that carries the code and message, then posted to
 * BaseModel's shared error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.SignatureSupplementBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class SignatureSupplementVM : BaseModel() {

    var signatureSupplementBeans: MutableLiveData<SignatureSupplementBean> = MutableLiveData()

    fun getAdditionalMaterialsMsg(context: Context?, member_id: Int,id:String) {
        // The context is force-unwrapped while the subscriber is built, so a null context throws
        // before the request is ever subscribed. The resulting subscription is handed to
        // addSubscribe afterwards.
        val rxSubscribe = api.createService()
            .getAdditionalMaterialsMsg(member_id,id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<SignatureSupplementBean>(context!!) {
                override fun _onNext(list: SignatureSupplementBean) {
                    signatureSupplementBeans.value = list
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
