/*
 * Posts a reply to a review through one network call carrying the member, the user, the review id
 * and the comment text. The subscriber is built with true as its second argument. Success sets the
 * inherited dataNull LiveData, and failure posts a BaseException built from the code and message
 * on the inherited error LiveData. The subscription is handed to addSubscribe.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class ReplyReviewVM : BaseModel() {


    fun ReplyReview(context: Context?, member_id: Int, user_id: Int, id: String, comment: String) {
        var subscribe = api.createService().ReplyReview(member_id, user_id, id, comment)
            .compose(RxUtil.rxSchedulerHelper<List<NullBean>>())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!, true) {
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
        addSubscribe(subscribe!!)    }
}
