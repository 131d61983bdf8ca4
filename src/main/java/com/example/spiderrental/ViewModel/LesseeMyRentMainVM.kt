/*
 * Loads a member's rent overview and cancels one of their rentals, both through the same RxUtil
 * pipeline and the inherited addSubscribe. The overview result is posted to LesseeMyRentMainBeans
 * and the cancel reply goes to the inherited dataNull LiveData. A failure from either call becomes
 * a BaseException on the inherited error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LesseeMyRentMainBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LesseeMyRentMainVM : BaseModel() {


    var LesseeMyRentMainBeans = MutableLiveData<LesseeMyRentMainBean>()

    fun getMyRentMain(context: Context?, member_id: Int) {


        addSubscribe(api.createService().getMyRentMain(member_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<LesseeMyRentMainBean>(context!!, true) {
                override fun _onNext(list: LesseeMyRentMainBean) {
                    LesseeMyRentMainBeans.setValue(list)
                }

                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.setValue(baseException)
                }
            }))
    }


    /**
     * member_id and id are passed through unchanged. This model does not reload the overview
     * afterwards, so a caller that wants fresh data must call getMyRentMain again.
     */
    fun getCancelMyRentMain(context: Context?, member_id: Int, id: Int) {


        addSubscribe(api.createService().getCancelMyRentMain(member_id, id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!, true) {
                override fun _onNext(list: List<NullBean>) {
                    // The reply is typed as a list of NullBean and is posted as it arrives. Its
                    // arrival on dataNull is the only success signal this model gives for a
                    // cancel.
                    dataNull.setValue(list)
                }

                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.setValue(baseException)
                }
            }))
    }


}
