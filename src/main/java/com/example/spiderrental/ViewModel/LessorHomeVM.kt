/*
 * Loads the data a lessor home screen draws from: a headlines object, recommendations for a member
 * and region, the house type list and the banner list. The four methods are independent, with no
 * required order, and on success each writes only its own LiveData field. All of them follow one
 * path: service call, the two RxUtil transformers, a CommonSubscriber, then addSubscribe. Every
 * failure goes to the single inherited error LiveData, so an observer sees a code and message but
 * not which request produced them.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.Banner
import com.example.spiderrental.Bean.HeadlinesBean
import com.example.spiderrental.Bean.HomeRecommendBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil.handleResult
import com.example.spiderrental.Mvvm.RxUtil.rxSchedulerHelper

import io.reactivex.Flowable

class LessorHomeVM : BaseModel(){


    var headlines=MutableLiveData<HeadlinesBean>()
    /**
     * Holds the latest recommendation result; a later call with another region replaces it.
     */
    var HomeRecommend=MutableLiveData<HomeRecommendBean>()
    var HomeTypeBeans=MutableLiveData<List<HomeTypeBean>>()
    var Banners=MutableLiveData<List<Banner>>()

    //头条接口
    fun getHomeClass(context: Context?){
        val observable:Flowable<HeadlinesBean> = api.createService().getHomeClass().compose(rxSchedulerHelper()).compose(handleResult())
        // context!! throws a NullPointerException when the context is null, and this applies to
        // all four methods here.
        addSubscribe(observable.subscribeWith(object : CommonSubscriber<HeadlinesBean>(context!!) {
            // LiveData only allows value to be set on the main thread, so these callbacks depend
            // on the thread the composed scheduler helper delivers them on.
            override fun _onNext(list: HeadlinesBean) {
                headlines.value=list
            }
            override fun _onError(code: Int,message: String) {
                val baseException = BaseException()
                baseException.code=code
                baseException.msg=message
                error.value=baseException
            }
        }))
    }

    //首页推荐
    fun getHomeRecommend(context: Context?,member_id:Int,region:String){
        // member_id and region are passed unchanged to the service, with no check here for an
        // empty region.
        val observable:Flowable<HomeRecommendBean> = api.createService().GetHomeRecommend(member_id,region).compose(rxSchedulerHelper()).compose(handleResult())
        addSubscribe(observable.subscribeWith(object : CommonSubscriber<HomeRecommendBean>(context!!) {
            override fun _onNext(list: HomeRecommendBean) {
                HomeRecommend.value=list
            }
            override fun _onError(code: Int,message: String) {
                val baseException = BaseException()
                baseException.code=code
                baseException.msg=message
                error.value=baseException
            }
        }))
    }


    //获取房屋类型
    fun getHouseType(context: Context?){
        // The request always sends the same fixed string argument, so this method takes no filter
        // from its caller.
        val observable:Flowable<List<HomeTypeBean>> = api.createService().getHouseType("houes_type").compose(rxSchedulerHelper()).compose(handleResult())
        addSubscribe(observable.subscribeWith(object : CommonSubscriber<List<HomeTypeBean>>(context!!) {
            override fun _onNext(list: List<HomeTypeBean>) {
                HomeTypeBeans.value=list
            }
            override fun _onError(code: Int,message: String) {
                val baseException = BaseException()
                baseException.code=code
                baseException.msg=message
                error.value=baseException
            }
        }))
    }

    //banner
    fun getBanner(context: Context?){
        // A fixed argument is always sent, so every call repeats the same request and replaces
        // Banners.
        val observable:Flowable<List<Banner>> = api.createService().getBanner("1").compose(rxSchedulerHelper()).compose(handleResult())
        addSubscribe(observable.subscribeWith(object : CommonSubscriber<List<Banner>>(context!!) {
            override fun _onNext(list: List<Banner>) {
                Banners.value=list
            }
            override fun _onError(code: Int,message: String) {
                val baseException = BaseException()
                baseException.code=code
                baseException.msg=message
                error.value=baseException
            }
        }))
    }

}
