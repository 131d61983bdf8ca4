/*
 * Fetches the message-centre data for a member: listing-dynamic counts from two endpoints, system
 * dynamics and a news list. Each method sends one request with the member id, runs it through
 * RxUtil's scheduler and result transformers, and registers it with the inherited addSubscribe.
 * Results go to four separate LiveData fields, while every failure is posted as a BaseException to
 * the one inherited error LiveData. All four subscribers are created with the extra true flag, and
 * the requests do not depend on one another.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LesseeListingDynamicsCountBean
import com.example.spiderrental.Bean.ListingDynamicsCountBean
import com.example.spiderrental.Bean.NewsBean
import com.example.spiderrental.Bean.SystemBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LesseeMsgVM : BaseModel() {

    /**
     * listingDynamicsBean and ListingDynamicsBeans differ only in capitalisation but hold
     * different types. getListingsdynamic fills the first from the lessee endpoint, and
     * getListingsdynamic1 fills the second.
     */
    var listingDynamicsBean = MutableLiveData<LesseeListingDynamicsCountBean>()
    var ListingDynamicsBeans = MutableLiveData<ListingDynamicsCountBean>()
    /**
     * Named like the SystemBean type it carries. In getSystemDynamic, the receiver of setValue is
     * this property.
     */
    var SystemBean = MutableLiveData<SystemBean>()
    var newsBean = MutableLiveData<List<NewsBean>>()

    fun getListingsdynamic(context: Context?, member_id: Int) {
        // Both count requests send a fixed 1 as the second argument, alongside member_id.
        addSubscribe(api.createService().getLesseeListingsdynamic1(member_id,1)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<LesseeListingDynamicsCountBean>(context!!, true) {
                override fun _onNext(list: LesseeListingDynamicsCountBean) {
                    listingDynamicsBean.setValue(list)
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
     * Follows the same flow as getListingsdynamic, but calls getListingsdynamic1 and writes to
     * ListingDynamicsBeans, so a screen can observe the two counts separately.
     */
    fun getListingsdynamic1(context: Context?, member_id: Int) {
        addSubscribe(api.createService().getListingsdynamic1(member_id, 1)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<ListingDynamicsCountBean>(context!!, true) {
                override fun _onNext(list: ListingDynamicsCountBean) {
                    ListingDynamicsBeans.setValue(list)
                }

                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.setValue(baseException)
                }
            }))
    }


    fun getSystemDynamic(context: Context?, member_id: Int) {
        addSubscribe(api.createService().getLesseeSystemDynamic(member_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<SystemBean>(context!!, true) {
                override fun _onNext(list: SystemBean) {
                    SystemBean.setValue(list)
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
     * Whatever list reaches _onNext replaces the previous value of newsBean as a whole.
     */
    fun getNewsList(context: Context?, member_id: Int) {
        addSubscribe(api.createService().getNewsList(member_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NewsBean>>(context!!, true) {
                override fun _onNext(list: List<NewsBean>) {
                    newsBean.setValue(list)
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
