/*
 * Drives registration: getCode asks the API to send an SMS code to a phone number, Reg submits the
 * registration fields, and getAgreement loads an AgreementBean by type. Each call runs through
 * RxUtil's scheduler and result transformers. Each posts its result to its own LiveData, except
 * getCode, which uses the inherited dataNull. All three report failures by wrapping the code and
 * message in a BaseException on the one inherited error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AgreementBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.RegisterBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class RegisterViewModel : BaseModel() {
    var data1 = MutableLiveData<RegisterBean>()

    /**
     * Returns the same data1 instance, not a copy, so its observers also see values set directly
     * on data1.
     */
    fun getData(): MutableLiveData<RegisterBean> {
        return data1
    }

    fun Reg(
        context: Context?, type: String, is_personal: String,
        mobile: String,
        code: String,
        password: String,
        passwordok: String
    ) {
        // All six strings are sent as given; nothing here checks that password matches passwordok.
        addSubscribe(api.createService().Reg(type, is_personal, mobile, code, password, passwordok)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object :
                CommonSubscriber<RegisterBean>(context!!, true) {
                override fun _onNext(list: RegisterBean) {
                    // Setting value directly is only allowed on the main thread, as in every
                    // _onNext in this class.
                    data1.value = list
                }



                override fun _onError(code: Int, message: String) {
                    var exception = BaseException()
                    exception.code = code;
                    exception.msg = message;
                    error.value = exception
                }
            })
        )
    }

    fun getCode(
        context: Context?, phone: String) {
        // The phone string goes to the SMS endpoint unchanged, and a success appears on dataNull,
        // not on any field of this class.
        addSubscribe(api.createService().SMS(phone)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object :
                CommonSubscriber<List<NullBean>>(context!!) {
                override fun _onNext(list: List<NullBean>) {
                    dataNull.setValue(list)
                }



                override fun _onError(code: Int, message: String) {
                    var exception = BaseException()
                    exception.code = code;
                    exception.msg = message;
                    error.value = exception
                }
            })
        )
    }

    var AgreementBeans = MutableLiveData<AgreementBean>()
    public fun getAgreement(context: Context?, type: String) {
        addSubscribe(
            api.createService().getAgreement(type)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object :
                    CommonSubscriber<AgreementBean>(context!!) {
                    override fun _onNext(list: AgreementBean) {
                        AgreementBeans.value = list
                    }

                    override fun _onError(code: Int, message: String) {
                        var exception = BaseException()
                        exception.code = code;
                        exception.msg = message;
                        error.value = exception
                    }
                })
        )
    }

}
