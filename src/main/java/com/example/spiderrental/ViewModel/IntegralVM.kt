/*
 * Fetches one page from getLessorintegral for a given member_id and page and publishes it in
 * LessorIntegralBean, with failures posted as a BaseException to the error LiveData from
 * BaseModel; each success replaces the previous page rather than adding to it.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorIntegralBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class IntegralVM :BaseModel(){
    var LessorIntegralBean= MutableLiveData<LessorIntegralBean>()
    fun getLessorintegral(context: Context?, member_id:Int,page: Int) {
        val flowable = api.createService()
            .getLessorintegral(member_id,page)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<LessorIntegralBean>(context!!) {
            override fun _onNext(list: LessorIntegralBean) {
                // The property shares its name with the bean type; in this expression the name
                // resolves to the property, so this sets the LiveData's value.
                LessorIntegralBean.value = list
            }

            override fun _onError(code: Int, message: String) {
                val exception = BaseException()
                exception.code = code
                exception.msg = message
                error.value = exception
            }
        }))
    }
}
