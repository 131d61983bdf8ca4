/*
 * Supports password recovery with a countdown on a TextView, an SMS code request, and a password
 * reset that takes type, mobile, code and both password entries. Unlike the other view models
 * here, results go to this class's own holders: the SMS result to codesms, read as Code, and the
 * reset result to data1, read as Data. Both calls send failures as a BaseException to error and
 * throw NullPointerException on a null Context.
 */
package com.example.spiderrental.ViewModel

import android.content.Context
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil
import com.example.spiderrental.Util.CountDownTimerUtils

class ForgetModel : BaseModel() {

    var data1: MutableLiveData<List<NullBean>> = MutableLiveData()
    var codesms: MutableLiveData<List<NullBean>> = MutableLiveData()


    /**
     * Both getters read their field on each access. An observer attached before data1 or codesms
     * is reassigned stays on the old object and misses later values.
     */
    val Data get() = data1
    val Code get() = codesms

    /*获取验证码 */
    fun VerificationCode(textview: TextView){
        // Starts the countdown with 60000 and 1000 on the view and keeps no reference to it; the
        // SMS request itself is made by code().
        val timer = CountDownTimerUtils(textview, 60000, 1000)
        timer.start()
    }
    /*登录验证码*/
    fun code(context: Context?, phone: String) {
        context?.let {
            addSubscribe(
                api.createService().SMS(phone)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(object :
                        CommonSubscriber<List<NullBean>>(it) {
                        override fun _onNext(list: List<NullBean>) {
                            codesms.value=list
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
    /*找回密码*/
    fun ChangePassword(context: Context?, type:String,mobile:String,code:String,password:String,passwordok:String){
        context?.let {
            addSubscribe(
                api.createService().ChangePassword(type,mobile,code,password,passwordok)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(object :
                        CommonSubscriber<List<NullBean>>(it, true) {
                        override fun _onNext(list: List<NullBean>) {
                            data1.value = list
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
