/*
 * Loads one page of answer list entries from the API service for a screen to observe.
 * getAnswerList sends the request through RxUtil's scheduler and result transformers. A successful
 * list is written to ProblemSolvingBeans. A failure's code and message become a BaseException on
 * the inherited error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.ProblemSolvingBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class ProblemSolvingVM : BaseModel() {
    var ProblemSolvingBeans = MutableLiveData<List<ProblemSolvingBean>>()
    public fun getAnswerList(context: Context?, page: Int) {
        addSubscribe(
            api.createService().getAnswerList(page)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object :
                    CommonSubscriber<List<ProblemSolvingBean>>(context!!,true) {
                    override fun _onNext(list: List<ProblemSolvingBean>) {
                        // Replaces the whole list with this page, so keeping earlier pages, for
                        // example page 1 when page 2 arrives, is left to the observer.
                        ProblemSolvingBeans.value = list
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
