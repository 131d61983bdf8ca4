/*
 * Fetches lessees near a coordinate, plus the list of house types, and publishes each to a
 * MutableLiveData. Errors go to BaseModel's getError() as a BaseException. Both methods build a
 * service call, compose it through RxUtil, subscribe with a CommonSubscriber and register the
 * subscription with addSubscribe. Neither method depends on the other having run.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AllHouseTypeBean
import com.example.spiderrental.Bean.LesseeHomeBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LesseeNearbyVM : BaseModel() {
    var lesseeHomeBeans: MutableLiveData<List<LesseeHomeBean.ListBean>> = MutableLiveData()
    var allHouseTypeBeans: MutableLiveData<AllHouseTypeBean> = MutableLiveData()

    /**
     * lng and lat are strings forwarded as given. The positional order differs from
     * LesseeNearbyMapVM.getSearch, with is_personal, money_di and money_gao placed before
     * house_area. Here house_area is non-null, while is_personal, money_di and money_gao may be
     * null.
     */
    fun getNearbyLessee(
        context: Context?, page: Int, lng: String, lat: String, houes_type: String, apartment: String,
        money: String,
        houes_ren: String, dir: String, is_personal: String?,money_di: String?,money_gao: String?,
        house_area: String,
    ) {
        val single =
            api.createService()
                .getNearbyLessee(page, lng, lat, houes_type, apartment, money, houes_ren, dir, is_personal ,money_di, money_gao, house_area)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        addSubscribe(
            single.subscribeWith(object :
                CommonSubscriber<List<LesseeHomeBean.ListBean>>(context!!, true) {
                override fun _onNext(t: List<LesseeHomeBean.ListBean>) {
                    // Each page replaces the previous list, so paging callers must accumulate
                    // results themselves.
                    lesseeHomeBeans.value = t
                }

                override fun _onError(code: Int, msg: String) {
                    val ex = BaseException()
                    ex.code = code
                    ex.msg = msg
                    getError().value = ex

                }

            })
        )
    }

    /**
     * Sends the same request as LesseeNearbyMapVM.getAllHouseType, but the result lands in this
     * class's own allHouseTypeBeans.
     */
    fun getAllHouseType(context: Context?) {
        val single =
            api.createService()
                .getAllHouseType()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        addSubscribe(
            single.subscribeWith(object :
                CommonSubscriber<AllHouseTypeBean>(context!!) {
                override fun _onNext(t: AllHouseTypeBean) {
                    allHouseTypeBeans.value = t
                }

                override fun _onError(code: Int, msg: String) {
                    val ex = BaseException()
                    ex.code = code
                    ex.msg = msg
                    getError().value = ex

                }

            })
        )
    }
}
