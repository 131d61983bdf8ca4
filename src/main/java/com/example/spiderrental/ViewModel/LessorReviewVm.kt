/*
 * Loads one page of a member's reviews through MyReview. The list is published to
 * LessorReviewBean, and a failure posts a BaseException to the inherited error LiveData instead.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorReviewBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LessorReviewVm : BaseModel() {

    var LessorReviewBean: MutableLiveData<List<LessorReviewBean>> = MutableLiveData<List<LessorReviewBean>>()

    /**
     * member_id, type and page go to the API unchanged. Each successful page replaces the previous
     * value rather than appending to it, so any accumulation across pages has to happen in the
     * observer.
     */
    fun MyReview(
        context: Context?,
        member_id :Int,
        type :Int,
        page:Int) {

        val flowable = api.createService().MyReview(member_id, type, page)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())

        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<LessorReviewBean>>(
            context!!, true
        ) {
            override fun _onNext(list: List<LessorReviewBean>) {
                    LessorReviewBean.value = list
            }

            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.msg = message
                baseException.code = code
                error.value = baseException
            }

        }))
    }
}
