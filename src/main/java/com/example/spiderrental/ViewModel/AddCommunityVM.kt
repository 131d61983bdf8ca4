/*
 * Two requests share one pattern: each builds a service call, applies RxUtil's scheduler and
 * result helpers, subscribes a CommonSubscriber and registers it with addSubscribe. getTypeBean
 * fills TypeBeans with the HomeTypeBean list for a type; setAddCommunity sends a community's type,
 * address parts, name and coordinates and posts the reply to the inherited dataNull. Either
 * failure becomes a BaseException on the inherited error LiveData, leaving the data LiveData
 * untouched.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class AddCommunityVM : BaseModel() {
    var TypeBeans = MutableLiveData<List<HomeTypeBean>>()
    /**
     * A null context throws at context!! before subscribeWith is called, so no request is
     * subscribed.
     */
    fun getTypeBean(context: Context?, type: String) {
        addSubscribe(
            api.createService().getTypeBean(type)//被观察者
                .compose(RxUtil.rxSchedulerHelper())//设置线程
                .compose(RxUtil.handleResult())
                .subscribeWith(
                    object : CommonSubscriber<List<HomeTypeBean>>(context!!) {
                        override fun _onNext(list: List<HomeTypeBean>) {
                            TypeBeans.value = list
                        }

                        override fun _onError(code: Int, message: String) {
                            val exception = BaseException()
                            exception.code = code//设置错误吗
                            exception.msg = message
                            error.value = exception
                        }

                    }
                )
        )

    }
    /**
     * All eight strings after context are forwarded in this order; lng and lat stay strings, so
     * any numeric formatting is left to the caller.
     */
    fun setAddCommunity(context: Context?, type: String, province:String,city:String,county:String,address:String,name:String,lng:String,lat:String) {
        addSubscribe(
            api.createService().setAddCommunity(type, province,city,county,address,name,lng,lat)//被观察者
                .compose(RxUtil.rxSchedulerHelper())//设置线程
                .compose(RxUtil.handleResult())
                .subscribeWith(
                    object : CommonSubscriber<List<NullBean>>(context!!) {
                        override fun _onNext(list: List<NullBean>) {
                            dataNull.value = list
                        }

                        override fun _onError(code: Int, message: String) {
                            val exception = BaseException()
                            exception.code = code//设置错误吗
                            exception.msg = message
                            error.value = exception
                        }

                    }
                )
        )

    }
}
