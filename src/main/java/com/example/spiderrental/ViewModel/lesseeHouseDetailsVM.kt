/*
 * Loads a lessee's view of one house listing, adds or removes it as a favourite, and fetches a
 * list of home types for a type string. Each method gets a call from the service returned by
 * createService and composes it with RxUtil.rxSchedulerHelper and then RxUtil.handleResult. It
 * subscribes a CommonSubscriber to that call and registers the subscription through BaseModel's
 * addSubscribe. Each successful call writes its result to its own LiveData field. Every failure
 * goes to the inherited error field, which all four calls share.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.lesseeHouseDetailsBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class lesseeHouseDetailsVM: BaseModel() {

    /**
     * Replaced by each successful getLesseeHomeData call, so it holds the most recently loaded
     * listing.
     */
    var listingDetailsBean = MutableLiveData<lesseeHouseDetailsBean>()
    /**
     * Set to the NullBean list from a successful add. Cancel below plays the same role for
     * getCancelHomeCollect.
     */
    var Add = MutableLiveData<List<NullBean>>()
    var Cancel = MutableLiveData<List<NullBean>>()
    var TypeBeans = MutableLiveData<List<HomeTypeBean>>()

    /**
     * 浏览数据源
     */
    fun getLesseeHomeData(context: Context?,id:Int,member_id: Int){
        // The listing id comes before member_id in this call, while both favourite calls below
        // take member_id first. Keep each order when changing a signature.
        val api = com.example.spiderrental.Api.api.createService().getLesseeHomeData(id,member_id).compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        // context!! throws a NullPointerException when the caller passes null, even though the
        // parameter type allows it.
        addSubscribe(api.subscribeWith(object : CommonSubscriber<lesseeHouseDetailsBean>(context!!,true){

            override fun _onNext(list: lesseeHouseDetailsBean) {
                listingDetailsBean.value = list
            }

            // The code and message are wrapped in a BaseException and posted to the shared error
            // field, so that value alone does not show which request failed.
            override fun _onError(code: Int, message: String) {
                var e= BaseException()
                e.code = code
                e.msg = message

                error.value = e
            }
        }))
    }

    /**
     * 添加收藏
     */
    fun getAddHomeCollect(context: Context?,member_id: Int,id: Int){
        val api = com.example.spiderrental.Api.api.createService().getAddHomeCollect(member_id,id).compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(api.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!,true){

            override fun _onNext(list: List<NullBean>) {
                Add.value = list
            }

            override fun _onError(code: Int, message: String) {
                var e= BaseException()
                e.code = code
                e.msg = message

                error.value = e
            }
        }))
    }

    /**
     * 取消收藏
     */
    fun getCancelHomeCollect(context: Context?,member_id: Int,id: Int){
        val api = com.example.spiderrental.Api.api.createService().getCancelHomeCollect(member_id,id).compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(api.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!,true){

            override fun _onNext(list: List<NullBean>) {
                Cancel.value = list
            }

            override fun _onError(code: Int, message: String) {
                var e= BaseException()
                e.code = code
                e.msg = message

                error.value = e
            }
        }))
    }

    fun getTypeBean(context: Context?,type: String){
        val api = com.example.spiderrental.Api.api.createService().getTypeBean(type).compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        // Unlike the other three requests, this subscriber is built from the context alone,
        // without the true argument.
        addSubscribe(api.subscribeWith(object : CommonSubscriber<List<HomeTypeBean>>(context!!){

            override fun _onNext(list: List<HomeTypeBean>) {
                // Each successful call replaces the previous list of types.
                TypeBeans.value = list
            }

            override fun _onError(code: Int, message: String) {
                var e= BaseException()
                e.code = code
                e.msg = message

                error.value = e
            }
        }))
    }

}
