/*
 * Backs a refund request screen with two API calls on one base model. getTypeBean loads a list of
 * HomeTypeBean options for a type string into TypeBeans. getRequestARefund submits the refund and
 * signals success through the inherited dataNull LiveData. Both send failures to the same
 * inherited error LiveData as a BaseException, so an observer of error cannot tell from it alone
 * which call failed.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class RefundAddVM : BaseModel() {
    var TypeBeans = MutableLiveData<List<HomeTypeBean>>()
    /**
     * context must be non-null, or the !! throws NullPointerException before the request is built.
     */
    public fun getTypeBean(context: Context?, type: String) {
        addSubscribe(
            api.createService().getTypeBean(type)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object :
                    CommonSubscriber<List<HomeTypeBean>>(context!!) {
                    override fun _onNext(list: List<HomeTypeBean>) {
                        TypeBeans.value = list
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

    fun getRequestARefund(
        context: Context?,
        member_id: Int,
        id: Int,
        refund_id: String?,
        money: String,
        refund: String,
        comment: String?
    ) {
        // refund_id and comment are forwarded even when null. money and refund are passed as
        // strings, with no parsing or checking here.
        addSubscribe(
            api.createService().getRequestARefund(
                member_id, id, refund_id, money,
                refund, comment
            )
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object :
                    CommonSubscriber<List<NullBean>>(context!!) {
                    override fun _onNext(list: List<NullBean>) {
                        // Writes to the inherited dataNull rather than to a field of this class.
                        dataNull.setValue(list)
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
