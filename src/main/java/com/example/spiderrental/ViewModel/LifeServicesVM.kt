/*
 * Loads the life-service list and exposes it through LifeServicesBeans, reusing the
 * domestic-services endpoint with a fixed category. The request goes through RxUtil's scheduler
 * and result transformers. The CommonSubscriber then splits the outcome: success replaces the
 * list, and failure posts a BaseException to the inherited error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LifeServicesBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LifeServicesVM  : BaseModel(){

    /**
     * Created with no initial value, so observers receive nothing until the first successful
     * response.
     */
    var LifeServicesBeans: MutableLiveData<List<LifeServicesBean>> =
        MutableLiveData<List<LifeServicesBean>>()


    /**
     * Always requests getDomesticServices with the fixed type "life" and stores the returned list
     * in LifeServicesBeans.
     */
    fun getLifeServices(context1: Context?) {

        val flowable = api.createService().getDomesticServices("life")
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())

        // The subscription is passed to the inherited addSubscribe rather than kept in this class.
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<LifeServicesBean>>(
            context1!!
        ) {
            override fun _onNext(list: List<LifeServicesBean>) {
                // Each success replaces the whole list, even if it is empty.
                LifeServicesBeans.value = list
            }

            // On failure LifeServicesBeans keeps its previous value, and only error changes.
            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.msg = message
                baseException.code = code
                error.value = baseException
            }

        }))
    }

}
