/*
 * Loads the lessee home screen's data: headlines, the paged home listing for a member and region,
 * house-type categories and banners. Each of the four methods sends one independent request, so
 * callers may invoke them in any order, and each result lands in its own LiveData field. All four
 * share the same RxUtil pipeline, the inherited addSubscribe and the inherited error LiveData. An
 * observer of error can therefore tell which request failed only from the code and message.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.Banner
import com.example.spiderrental.Bean.HeadlinesBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.LesseeHomeBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LesseeHomeModel : BaseModel() {
    /**
     * Filled by getHomeClass, which delivers a HeadlinesBean.
     */
    var headlines = MutableLiveData<HeadlinesBean>()
    /**
     * Holds the page most recently loaded by lesseehome.
     */
    var data1 = MutableLiveData<LesseeHomeBean>()
    var HomeTypeBeans = MutableLiveData<List<HomeTypeBean>>()
    var Banners = MutableLiveData<List<Banner>>()

    fun getHomeClass(context: Context?) {
        addSubscribe(api.createService().getHomeClass()
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<HeadlinesBean>(context!!) {
                override fun _onNext(list: HeadlinesBean) {
                    headlines.setValue(list)
                }

                // The failure is not rethrown. It becomes a BaseException carrying the code and
                // message and is posted to error, which every request of this model shares.
                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.setValue(baseException)
                }
            }))
    }

    /**
     * page is passed straight through, and the result overwrites data1 rather than appending to
     * it, so any merging of pages has to happen in the observer.
     */
    fun lesseehome(context: Context?, member_id: String, region: String, page: Int) {
        addSubscribe(api.createService().LesseeHomeData(member_id, region, page)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<LesseeHomeBean>(context!!) {
                override fun _onNext(list: LesseeHomeBean) {
                    data1.setValue(list)
                }

                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.setValue(baseException)
                }
            }))

    }

    fun getHouseType(context: Context?) {
        // The literal key is sent to getHouseType unchanged, so any edit to its spelling changes
        // the request itself.
        addSubscribe(api.createService().getHouseType("houes_type")
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<HomeTypeBean>>(context!!) {
                override fun _onNext(list: List<HomeTypeBean>) {
                    HomeTypeBeans.setValue(list)
                }

                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.setValue(baseException)
                }
            }))
    }

    fun getBanner(context: Context?) {
        // The banner argument is a fixed literal that callers cannot choose.
        addSubscribe(api.createService().getBanner("1")
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<Banner>>(context!!) {
                override fun _onNext(list: List<Banner>) {
                    Banners.setValue(list)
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
