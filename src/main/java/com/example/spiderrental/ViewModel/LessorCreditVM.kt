/*
 * Fetches a lessor's credit score data for a member and page and publishes it through LiveData. It
 * follows the same build, compose, subscribe and addSubscribe path as the sibling view models, and
 * a failed call becomes a BaseException on the inherited error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorCreditBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil.handleResult
import com.example.spiderrental.Mvvm.RxUtil.rxSchedulerHelper

import io.reactivex.Flowable

class LessorCreditVM : BaseModel(){

    /**
     * Holds a single LessorCreditBean rather than a list, and each response replaces the previous
     * one.
     */
    var LessorCreditBeans=MutableLiveData<LessorCreditBean>()


    fun getLessorCreditScore(context: Context?,member_id:Int,page:Int){
        val observable:Flowable<LessorCreditBean> = api.createService().getLessorCreditScore(member_id,page).compose(rxSchedulerHelper()).compose(handleResult())
        addSubscribe(observable.subscribeWith(object : CommonSubscriber<LessorCreditBean>(context!!) {
            override fun _onNext(list: LessorCreditBean) {
                LessorCreditBeans.value=list
            }
            override fun _onError(code: Int,message: String) {
                val baseException = BaseException()
                baseException.code=code
                baseException.msg=message
                error.value=baseException
            }
        }))
    }


}
