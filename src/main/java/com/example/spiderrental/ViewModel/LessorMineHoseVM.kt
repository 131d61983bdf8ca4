/*
 * Requests one page of a member's listings and deletes a listing by id, each as a scheduled Rx
 * chain whose disposable is registered through addSubscribe. Both subscribers pass true to
 * CommonSubscriber, and on failure each builds a BaseException that carries the server code and
 * message.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorMineHoseBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

/**
 * Listing pages go to lessorMineHoseBeans and deletion results go to the inherited dataNull. Both
 * requests report failures through the same error.
 */
class LessorMineHoseVM : BaseModel() {

    /**
     * Each page replaces the previous value rather than adding to it, so a caller that shows
     * several pages must keep and merge them itself.
     */
    var lessorMineHoseBeans = MutableLiveData<LessorMineHoseBean>()

    /**
     * page is forwarded as given, and no bounds are applied here.
     */
    fun getMyListing(context: Context?, member_id: Int, page: Int) {
        val disposable = api.createService()
            .getMyListing(member_id, page)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<LessorMineHoseBean>(context!!, true) {

                override fun _onNext(list: LessorMineHoseBean) {
                    lessorMineHoseBeans.value = list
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

    /**
     * After a successful delete, dataNull receives the result, but lessorMineHoseBeans keeps the
     * old page until getMyListing is called again.
     */
    fun DeleteMyListings(context: Context?, member_id: Int, id: Int) {
        val disposable = api.createService()
            .getDeleteMyListings(member_id, id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!, true) {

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
}
