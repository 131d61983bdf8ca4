/*
 * Loads one bank card's details and deletes a card, each by building an Rx chain: the service
 * request, then the scheduler step, then the result step, then a CommonSubscriber whose callbacks
 * publish into LiveData. Card details go to LessorBankListBean. A delete result goes to dataNull
 * from BaseModel. Any failure becomes a BaseException posted to error. Both methods need a
 * non-null Context and throw NullPointerException before any request when it is null.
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

class BankDeleteVM :BaseModel(){
    /**
     * Holds the latest card-detail response; only successes reach it, because failures are posted
     * to error instead.
     */
    var LessorBankListBean= MutableLiveData<LessorBankListBean>()
    fun CardDetails(context: Context?,member_id: Int,id: Int){
         context?.let{
            addSubscribe(
                api.createService()
                    .CardDetails(member_id,id)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(object :
                        CommonSubscriber<LessorBankListBean>(it,true){
                        override fun _onNext(list: LessorBankListBean) {
                            LessorBankListBean.value=list
                        }
                        override fun _onError(code: Int, msg: String) {
                            error.value = BaseException().apply {
                                this.code = code
                                this.msg = msg
                            }
                        }
                    })
            )
        } ?: throw  NullPointerException()
    }
    /**
     * Sends member_id and id to DeteleCard and publishes the returned NullBean list to dataNull;
     * in this class only this method writes dataNull, so an observer here can treat any new value
     * as a finished delete.
     */
    fun DeteleCart(context: Context?,member_id: Int,id: Int){
        context?.let {
            addSubscribe(
                api.createService().DeteleCard(member_id,id)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(object :
                        CommonSubscriber<List<NullBean>>(it, true) {
                        override fun _onNext(list:  List<NullBean>) {
                            dataNull.value = list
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
