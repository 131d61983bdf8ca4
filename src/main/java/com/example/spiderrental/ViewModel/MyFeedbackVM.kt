/*
 * Sends a member's feedback text to the server. On success the returned list is set on `dataNull`;
 * on failure a BaseException with the server's code and message is set on `error`.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class MyFeedbackVM : BaseModel(){

    /**
     * 提交意见反馈
     */
    fun getfeedback(
        context: Context?,
        member_id: Int,content: String
    ) {
        // `content` is sent as given, so an empty string is not stopped here, and a null context
        // throws at `context!!` before the request starts.
        val addSubscribe = api.createService()
            .getfeedback(member_id,content)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!,true)
            {
                override fun _onNext(response: List<NullBean>) {
                    dataNull.value = response
                }

                override fun _onError(
                    code: Int,
                    message: String
                ) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.value = baseException
                }
            })

        addSubscribe(addSubscribe)
    }
}
