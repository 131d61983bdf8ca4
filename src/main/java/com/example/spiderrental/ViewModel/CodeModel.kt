/*
 * Requests a login SMS code for a phone number and reports the outcome through BaseModel's
 * holders: success goes to dataNull, and failure goes to error as a BaseException with code and
 * msg. A null Context throws NullPointerException before any request is built.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class CodeModel : BaseModel() {

    var data1: MutableLiveData<List<ImgText>> = MutableLiveData()


    /**
     * Reads data1 on each access, so it returns whatever object data1 holds even after the field
     * is reassigned; login writes dataNull, not data1.
     */
    val Data get() = data1

    /*登录验证码*/
    fun login(context: Context?, phone: String) {
        context?.let {
            addSubscribe(
                api.createService().SMS(phone)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(object :
                        CommonSubscriber<List<NullBean>>(it) {
                        override fun _onNext(list: List<NullBean>) {
                            dataNull.value=list
                        }

                        override fun _onError(code: Int, msg: String) {
                            error.value = BaseException().apply {
                                this.code = code
                                this.msg = msg
                            }
                        }
                    })
            )
        } ?: throw  NullPointerException()
    }

}
