/*
 * Requests contract data for a member: a preview, a filtered list, agreeing or refusing a refund,
 * and a signing reminder. Each method takes the service from `api.createService()` and passes the
 * Observable through `RxUtil.rxSchedulerHelper()` and then `RxUtil.handleResult()`. It then
 * subscribes with a `CommonSubscriber` and hands the returned disposable to `addSubscribe`. A
 * success stores the response in one LiveData holder. A failure copies the code and message into a
 * new `BaseException` and sets it on `error`, which all five methods share, so an observer of
 * `error` alone cannot tell which call failed.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LeaseContractBean
import com.example.spiderrental.Bean.MineContractBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

/**
 * The holders are public `var`s, so replacing one with a new MutableLiveData leaves any observer
 * attached to the old instance without further updates.
 */
class MineContractVM : BaseModel()  {
    //合同列表
    var MineContractBeans : MutableLiveData<List<MineContractBean>> = MutableLiveData()
    /**
     * `agrees` and `refuses` change only when the matching refund call succeeds, and setting the
     * value notifies observers even when the returned list is empty.
     */
    var agrees : MutableLiveData<List<NullBean>> = MutableLiveData()
    var refuses : MutableLiveData<List<NullBean>> = MutableLiveData()
    //合同详情
    var LeaseContractBeans : MutableLiveData<List<LeaseContractBean>> = MutableLiveData()

    /**
     * 合同预览
     */
    fun getPreviewContract(
        context: Context?,
        contract_id: Int
    ) {
        // `context!!` throws NullPointerException before any request starts when context is null,
        // despite the nullable parameter. This call passes `true` as a second CommonSubscriber
        // argument, unlike the list and refund calls.
        val addSubscribe = api.createService()
            .getPreviewContract(contract_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<LeaseContractBean>>(context!!,true)
            {
                override fun _onNext(response: List<LeaseContractBean>) {
                    // Assigning `value` is LiveData.setValue, which must run on the main thread;
                    // each preview replaces the previous list rather than appending to it.
                    LeaseContractBeans.value = response
                }

                override fun _onError(
                    code: Int,
                    message: String
                ) {
                    // A fresh BaseException is built for every failure, so error objects that
                    // observers already received are not altered by later failures.
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.value = baseException
                }
            })

        // The request already started at subscribeWith, so it is in flight by the time its
        // disposable is handed over here.
        addSubscribe(addSubscribe)
    }

    /**
     * 合同列表
     */
    fun getMyContract(
        context: Context?,
        member_id: Int,type : String,status : String
    ) {
        // `type` and `status` are forwarded unchanged and nothing is filtered locally, so
        // MineContractBeans holds exactly the list the result handler delivers.
        val addSubscribe = api.createService()
            .getMyContract(member_id,type,status)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<MineContractBean>>(context!!)
            {
                override fun _onNext(response: List<MineContractBean>) {
                    MineContractBeans.value = response
                }

                override fun _onError(
                    code: Int,
                    message: String
                ) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.value = baseException
                }
            })

        addSubscribe(addSubscribe)
    }
    /**
     *同意退租
     */
    fun getAgreeToRefund(
        context: Context?,
        member_id: Int,
        id: Int
    ) {
        val addSubscribe = api.createService()
            .getAgreeToRefund(member_id,id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!)
            {
                override fun _onNext(response: List<NullBean>) {
                    agrees.value = response
                }

                override fun _onError(
                    code: Int,
                    message: String
                ) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.value = baseException
                }
            })

        addSubscribe(addSubscribe)
    }
    /**
     * 拒绝退租合同
     */
    fun getRefusedToRefund(
        context: Context?,
        member_id: Int,
        id: Int
    ) {
        val addSubscribe = api.createService()
            .getRefusedToRefund(member_id,id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!)
            {
                override fun _onNext(response: List<NullBean>) {
                    refuses.value = response
                }

                override fun _onError(
                    code: Int,
                    message: String
                ) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.value = baseException
                }
            })

        addSubscribe(addSubscribe)
    }

    /**
     * 提醒签约接口
     */
    fun getRemindSigning(
        context: Context?,
        member_id: Int, id : Int
    ) {
        val addSubscribe = api.createService()
            .getRemindSigning(member_id,id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!)
            {
                override fun _onNext(response: List<NullBean>) {
                    // Unlike the agree and refuse calls, the reminder result goes to `dataNull`, a
                    // holder this class does not declare, rather than to a field of its own.
                    dataNull.value = response
                }

                override fun _onError(
                    code: Int,
                    message: String
                ) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.value = baseException
                }
            })

        addSubscribe(addSubscribe)
    }
}
