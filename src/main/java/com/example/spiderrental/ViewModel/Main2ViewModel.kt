/*
 * Loads an image-and-text list through setAddressListMsg and exposes it through data, a read-only
 * property that returns data1. Failures post a BaseException to the inherited error LiveData and
 * leave data1 unchanged.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class Main2ViewModel : BaseModel(){

    var data1: MutableLiveData<List<ImgText>> = MutableLiveData<List<ImgText>>()

    /**
     * data returns data1 itself, so code that reads data and code that writes data1 share one
     * LiveData instance.
     */
    val data: MutableLiveData<List<ImgText>>
        get() {
            return data1
        }
    fun setAddressListMsg(context1: Context?) {

        // The request argument is a fixed literal rather than a parameter, so every call asks the
        // API for the same data.
        val flowable = api.createService().setAddressListMsg("123")
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())

        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<ImgText>>(
            context1!!
        ) {
            override fun _onNext(list: List<ImgText>) {
                // Each success replaces the whole list in data1.
                data1.value = list
            }

            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.msg = message
                baseException.code = code
                error.value = baseException
            }

        }))
    }
}
