/*
 * Fetches the bank cards bound to one member and writes the list to lessorBankListBean; failures
 * are copied into a BaseException in the inherited error.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorBankListBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LessorBankListVM : BaseModel() {
    /**
     * Each CardList response replaces the whole list, and an empty response is stored as an empty
     * list.
     */
    var lessorBankListBean = MutableLiveData<List<LessorBankListBean>>()

    /**
     * A null context throws NullPointerException at context!! before the request is subscribed.
     * The CommonSubscriber is built with true, as in LesseeReservationMyVM.
     */
    fun CardList(context: Context?, member_id: Int) {
        addSubscribe(api.createService()
                .CardList(member_id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<LessorBankListBean>>(context!!, true) {
                    override fun _onNext(list: List<LessorBankListBean>) {
                        lessorBankListBean.value = list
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
