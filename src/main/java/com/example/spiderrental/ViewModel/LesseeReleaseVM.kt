/*
 * Loads house types, areas for a region and the details of one rent-seeking entry, and submits new
 * or edited entries to the server. Each method builds a call from api.createService(), passes it
 * through RxUtil.rxSchedulerHelper() and RxUtil.handleResult(), and subscribes a CommonSubscriber
 * that is registered with addSubscribe. Results are written to this class's LiveData fields, or to
 * the inherited dataNull for the two submit calls. Every failure is wrapped in a BaseException and
 * written to the inherited error, so screens learn about outcomes only by observing these fields.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AllHouseTypeBean
import com.example.spiderrental.Bean.AreaBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.SeekingRentDetailsBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LesseeReleaseVM : BaseModel() {
    /**
     * Filled only by getAllHouseType; each response replaces the previous value.
     */
    var allHouseTypeBeans = MutableLiveData<AllHouseTypeBean>()
    /**
     * Filled only by getSeekingRentDetails.
     */
    var seekingRentDetailsBeans = MutableLiveData<SeekingRentDetailsBean>()
    /**
     * Replaced as a whole by each getAreaBean response, so a slower reply for an earlier region
     * can overwrite a newer one.
     */
    var areaBeans = MutableLiveData<List<AreaBean>>()

    /**
     * A null context makes context!! throw NullPointerException before subscribeWith runs, so
     * nothing is passed to addSubscribe.
     */
    fun getAllHouseType(context: Context?) {
        addSubscribe(api.createService().allHouseType
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<AllHouseTypeBean>(context!!) {
                    // LiveData.setValue must run on the main thread, so this callback relies on
                    // the subscriber being called there.
                    override fun _onNext(list: AllHouseTypeBean) {
                        allHouseTypeBeans.value = list
                    }

                    // The callback's code and message are copied into a fresh BaseException, so
                    // observers of error get one object per failure.
                    override fun _onError(code: Int, message: String) {
                        val exception = BaseException()
                        exception.code = code
                        exception.msg = message
                        error.value = exception
                    }
                }))
    }

    /**
     * The arguments go to the service method by position, so their order must match its
     * parameters; describe is the only nullable one. The result goes to dataNull, which
     * getEditRent also writes, so the value alone does not show which call finished.
     */
    fun getPostARentRequest(context: Context?, member_id: Int, username: String, mobile: String,
                            region: String, house_area: String, apartment: String, money: String, pay: String,
                            type: String,
                            houes_ren: String, dir: String, describe: String?) {
        addSubscribe(api.createService()
                .getPostARentRequest(member_id, username, mobile, region, house_area, apartment, money, pay, type, houes_ren, dir, describe)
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
                }))
    }

    /**
     * Takes the same fields as getPostARentRequest, with id inserted after member_id to select the
     * entry being edited.
     */
    fun getEditRent(context: Context?, member_id: Int, id: Int, username: String, mobile: String,
                    region: String, house_area: String, apartment: String, money: String, pay: String,
                    type: String,
                    houes_ren: String, dir: String, describe: String?) {
        addSubscribe(api.createService()
                .getEditRent(member_id, id, username, mobile, region, house_area, apartment, money, pay, type, houes_ren, dir, describe)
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
                }))
    }

    /**
     * The region string is sent unchanged; an empty list from the server is still written to
     * areaBeans.
     */
    fun getAreaBean(context: Context?, region: String) {
        addSubscribe(api.createService()
                .getAreaBean(region)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<AreaBean>>(context!!) {
                    override fun _onNext(list: List<AreaBean>) {
                        areaBeans.value = list
                    }

                    override fun _onError(code: Int, message: String) {
                        val exception = BaseException()
                        exception.code = code
                        exception.msg = message
                        error.value = exception
                    }
                }))
    }

    /**
     * Both member_id and id are sent, so the lookup is scoped to that member as well as to the
     * entry.
     */
    fun getSeekingRentDetails(context: Context?, member_id: Int, id: Int) {
        addSubscribe(api.createService()
                .getSeekingRentDetails(member_id, id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<SeekingRentDetailsBean>(context!!) {
                    override fun _onNext(list: SeekingRentDetailsBean) {
                        seekingRentDetailsBeans.value = list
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
