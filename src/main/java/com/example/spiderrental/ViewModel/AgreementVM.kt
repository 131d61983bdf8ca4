/*
 * Loads an agreement by type and exposes it through AgreementBeans: the service call runs through
 * RxUtil's scheduler and result helpers, a CommonSubscriber receives the outcome, and the
 * subscription is registered with addSubscribe.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AgreementBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class AgreementVM : BaseModel() {
    var AgreementBeans = MutableLiveData<AgreementBean>()
    /**
     * context must be non-null. type is forwarded unchanged, and the result replaces
     * AgreementBeans.
     */
    fun getAgreement(context: Context?, type: String) {
        addSubscribe(
            api.createService().getAgreement(type)//被观察者
                .compose(RxUtil.rxSchedulerHelper())//设置线程
                .compose(RxUtil.handleResult())
                .subscribeWith(
                    object : CommonSubscriber<AgreementBean>(context!!) {
                        override fun _onNext(list: AgreementBean) {
                            // Setting value notifies active observers at once; LiveData.setValue
                            // must run on the main thread, which depends on rxSchedulerHelper's
                            // thread choice.
                            AgreementBeans.value = list
                        }

                        // CommonSubscriber reports a failure as a numeric code plus message, both
                        // copied unchanged into a fresh BaseException.
                        override fun _onError(code: Int, message: String) {
                            val exception = BaseException()
                            exception.code = code//设置错误吗
                            exception.msg = message
                            // Failures leave AgreementBeans at its last value and show up only
                            // through error.
                            error.value = exception
                        }

                    }
                )
        )

    }
}
