/*
 * Fetches a member's balance and starts three membership payment requests for one member id, each
 * over an Rx chain composed with RxUtil before it reaches a CommonSubscriber. Successful results
 * go into one LiveData per request, except getOverVip, whose result goes to the inherited
 * dataNull. Every failure becomes a BaseException on the inherited error. Each subscription's
 * disposable is handed to addSubscribe, and the four methods are independent, so no call order is
 * required.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorBalanceBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.VIPAliPayBean
import com.example.spiderrental.Bean.WXRespBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LessorMemberPayVM : BaseModel() {

    /**
     * Observers attach to these instances, and the fields are var, so reassigning one would leave
     * existing observers on the old object, which no longer receives results.
     */
    var lessorBalanceBean = MutableLiveData<LessorBalanceBean>()
    var wxRespBean = MutableLiveData<WXRespBean>()
    var alipayString = MutableLiveData<VIPAliPayBean>()

    /**
     * context!! throws NullPointerException before any request is built when context is null, so
     * callers must pass a non-null Context.
     */
    fun getBalance(context: Context?, member_id: Int) {
        val disposable = api.createService()
            .getBalance(member_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<LessorBalanceBean>(context!!) {

                override fun _onNext(list: LessorBalanceBean) {
                    lessorBalanceBean.value = list
                }

                // Errors from all four requests land on the same error LiveData, so an observer
                // cannot tell from the value alone which request failed.
                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }

            })
        addSubscribe(disposable)
    }

    fun getOverVip(context: Context?, member_id: Int) {
        // Sends the fixed second argument 1, while getWXVip and getAlipayVip send 2 and 3 to their
        // own endpoints.
        val disposable = api.createService()
            .getOverVip(member_id, 1)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {

                override fun _onNext(list: List<NullBean>) {
                    dataNull.value = list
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

    fun getWXVip(context: Context?, member_id: Int) {
        val disposable = api.createService()
            .getWXVip(member_id, 2)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<WXRespBean>(context!!) {

                override fun _onNext(list: WXRespBean) {
                    wxRespBean.value = list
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

    fun getAlipayVip(context: Context?, member_id: Int) {
        val disposable = api.createService()
            .getAlipayVip(member_id, 3)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<VIPAliPayBean>(context!!) {

                override fun _onNext(list: VIPAliPayBean) {
                    // Despite its name, alipayString holds the whole VIPAliPayBean, not a string.
                    alipayString.value = list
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
