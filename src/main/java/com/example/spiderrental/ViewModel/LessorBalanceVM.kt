/*
 * Fetches one member's balance and writes it to lessorBalanceBean, or writes a BaseException with
 * the server's code and message to the inherited error.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorBalanceBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LessorBalanceVM : BaseModel() {
    /**
     * Set only by getBalance; it stays empty until the first successful response.
     */
    var lessorBalanceBean =
            MutableLiveData<LessorBalanceBean>()

    /**
     * A null context throws NullPointerException at context!!, before any subscription is added.
     */
    fun getBalance(context: Context?, member_id: Int) {
        addSubscribe(api.createService()
                .getBalance(member_id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<LessorBalanceBean>(context!!) {
                    override fun _onNext(list: LessorBalanceBean) {
                        lessorBalanceBean.value = list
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
