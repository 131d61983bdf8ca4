/*
 * Two requests are built the same way: a service call through RxUtil's scheduler and result
 * helpers, a CommonSubscriber, and registration with addSubscribe. getDefaultBlankId loads a
 * LessorBankListBean for the member into LessorBankListBeans; getWithdraw sends the member id, an
 * id and a money string, and posts its reply to the inherited dataNull. Both turn failures into a
 * BaseException on the inherited error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorBankListBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class BalanceWithdrawVM : BaseModel() {
    var LessorBankListBeans = MutableLiveData<LessorBankListBean>()
    /**
     * context!! throws on null before subscribeWith, so no request is subscribed.
     */
    fun getDefaultBlankId(context: Context?, member_id: Int) {
        addSubscribe(
            api.createService().getDefaultBlankId(member_id)//被观察者
                .compose(RxUtil.rxSchedulerHelper())//设置线程
                .compose(RxUtil.handleResult())
                .subscribeWith(
                    object : CommonSubscriber<LessorBankListBean>(context!!) {
                        override fun _onNext(list: LessorBankListBean) {
                            LessorBankListBeans.value = list
                        }

                        override fun _onError(code: Int, message: String) {
                            val exception = BaseException()
                            exception.code = code//设置错误吗
                            exception.msg = message
                            error.value = exception
                        }

                    }
                )
        )

    }
    /**
     * getWithdraw doesn't read LessorBankListBeans, so the caller supplies id itself; money is
     * forwarded as the given string with no parsing or check here.
     */
    fun getWithdraw(context: Context?, member_id: Int, id:Int,money:String) {
        addSubscribe(
            api.createService().getWithdraw(member_id, id,money)//被观察者
                .compose(RxUtil.rxSchedulerHelper())//设置线程
                .compose(RxUtil.handleResult())
                .subscribeWith(
                    object : CommonSubscriber<List<NullBean>>(context!!) {
                        override fun _onNext(list: List<NullBean>) {
                            dataNull.value=list
                        }

                        override fun _onError(code: Int, message: String) {
                            val exception = BaseException()
                            exception.code = code//设置错误吗
                            exception.msg = message
                            error.value = exception
                        }

                    }
                )
        )

    }
}
