/*
 * Loads one headline's details by id: the service request passes the scheduler and result steps, a
 * success is stored in headlines, and a failure is posted to error as a BaseException with code
 * and msg. A null Context throws NullPointerException before the request is made.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.HeadlineDetailsBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class HeadlineDetailsVM :  BaseModel() {
    var headlines= MutableLiveData<HeadlineDetailsBean>()
    fun getHeadLinesView(context: Context?,id:Int){
        context?.let {
            addSubscribe(
                api.createService().getHeadLinesView(id)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(object :
                        CommonSubscriber<HeadlineDetailsBean>(it) {
                        override fun _onNext(list: HeadlineDetailsBean) {
                            // headlines keeps only the latest success, so a failed reload leaves
                            // the previous details in place for observers.
                            headlines.value=list
                        }

                        override fun _onError(code: Int, msg: String) {
                            error.value = BaseException().apply {
                                this.code = code
                                this.msg = msg
                            }
                        }
                    })
            )
        }?:throw  NullPointerException()
    }
}
