/*
 * Fetches the about-page data into AboutBeans, turning failures into a BaseException on the
 * inherited error LiveData; the call passes through RxUtil's scheduler and result helpers and is
 * registered with addSubscribe.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AboutBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class AboutVM : BaseModel() {
    var AboutBeans = MutableLiveData<AboutBean>()
    /**
     * context must be non-null: context!! throws NullPointerException while the subscriber is
     * built, before subscribeWith runs.
     */
    fun getAbout(context: Context?) {
        addSubscribe(
            api.createService().about//被观察者
                .compose(RxUtil.rxSchedulerHelper())//设置线程
                .compose(RxUtil.handleResult())
                .subscribeWith(
                    object :CommonSubscriber<AboutBean>(context!!){
                        override fun _onNext(list: AboutBean){
                            // LiveData.setValue must run on the main thread, so this depends on
                            // the thread set by rxSchedulerHelper.
                            AboutBeans.value=list
                        }

                        override fun _onError(code: Int, message: String) {
                            val exception = BaseException()
                            exception.code = code//设置错误吗
                            exception.msg = message
                            error.value=exception
                        }

                    }
                )
        )

    }

}
