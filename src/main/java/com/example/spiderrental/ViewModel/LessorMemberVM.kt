/*
 * Loads one member's vip index and publishes the decoded LessorMemberBean through
 * lessorMemberBean, or a BaseException carrying the server code and message through the inherited
 * error on failure.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorMemberBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LessorMemberVM : BaseModel() {

    var lessorMemberBean = MutableLiveData<LessorMemberBean>()

    fun getvipindex(context: Context?, member_id: Int) {
        val disposable = api.createService()
            .getvipindex(member_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<LessorMemberBean>(context!!, true) {

                override fun _onNext(list: LessorMemberBean) {
                    lessorMemberBean.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }

            })
        addSubscribe(disposable)
    }
}
