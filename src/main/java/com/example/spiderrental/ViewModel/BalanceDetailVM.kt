/*
 * Fetches balance detail entries for a member and a second id, publishing the list through
 * BalanceDetailBeans; errors become a BaseException on the inherited error LiveData. The call goes
 * through RxUtil's scheduler and result helpers and is registered with addSubscribe.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.BalanceDetailBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class BalanceDetailVM : BaseModel() {
    var BalanceDetailBeans = MutableLiveData<List<BalanceDetailBean>>()
    /**
     * Both ids go to getBalanceDetails in this order; context must be non-null, since context!!
     * throws before subscribeWith runs.
     */
    fun getBalanceDetails(context: Context?, member_id: Int, id: Int) {
        addSubscribe(
            api.createService().getBalanceDetails(member_id, id)//被观察者
                .compose(RxUtil.rxSchedulerHelper())//设置线程
                .compose(RxUtil.handleResult())
                .subscribeWith(
                    object : CommonSubscriber<List<BalanceDetailBean>>(context!!) {
                        override fun _onNext(list: List<BalanceDetailBean>) {
                            // Each reply replaces the whole list; nothing here appends to earlier
                            // results.
                            BalanceDetailBeans.value = list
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
