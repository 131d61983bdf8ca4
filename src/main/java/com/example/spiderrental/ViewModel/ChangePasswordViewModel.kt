/*
 * Drives a password-change screen: it starts a countdown on a TextView, requests an SMS code for a
 * phone number, and submits the change with type, mobile, code and both password entries. Both
 * network calls pass through the scheduler and result steps into a subscriber that posts successes
 * to dataNull and failures, as a BaseException, to error. Both successes share dataNull, so an
 * observer cannot tell an SMS result from a password result by the value alone.
 */
package com.example.spiderrental.ViewModel

import android.content.Context
import android.widget.TextView

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvp.CommonSubscriber
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.RxUtil
import com.example.spiderrental.Util.CountDownTimerUtils

class ChangePasswordViewModel: BaseModel() {
    /**获取验证码 */
    fun VerificationCode(textview: TextView){
        // Only starts the countdown with 60000 and 1000 on the given view; no SMS request is sent
        // here, since code() makes it separately. The timer is not kept, so nothing in this class
        // can cancel it.
        val timer = CountDownTimerUtils(textview, 60000, 1000)
        timer.start()
    }
      /*修改密码*/
    fun ChangePassword(context: Context?, type:String,mobile:String,code:String,password:String,passwordok:String){
        context?.let {
            // This subscriber is the Mvp CommonSubscriber from the imports, while code() names the
            // Mvvm one in full; both receive the Context, and this one also gets a true flag.
            addSubscribe(
                api.createService().ChangePassword(type,mobile,code,password,passwordok)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(object :
                        CommonSubscriber<List<NullBean>>(it, true) {
                        override fun _onNext(list: List<NullBean>) {
                            dataNull.value = list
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
    /*登录验证码*/
    fun code(context: Context?, phone: String) {
        context?.let {
            addSubscribe(
                api.createService().SMS(phone)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(object :
                        com.example.spiderrental.Mvvm.CommonSubscriber<List<NullBean>>(it) {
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
