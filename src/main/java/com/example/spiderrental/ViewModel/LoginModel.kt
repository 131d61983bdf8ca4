/*
 * Sends login fields to the Login endpoint and publishes the resulting LoginBean in data1, logging
 * both the response and each read of it through data. Failures post a BaseException to the
 * inherited error LiveData, and data1 keeps its previous value.
 */
package com.example.spiderrental.ViewModel

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LoginBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LoginModel  : BaseModel(){

    var data1: MutableLiveData<LoginBean> = MutableLiveData<LoginBean>()

    /**
     * Each read logs data1's current value, which prints null before the first successful login.
     * The getter returns data1 itself, not a copy.
     */
    val data: MutableLiveData<LoginBean>
        get() {
            Log.i("TAG----------", data1.value.toString())
            return data1
        }
    /**
     * The map is passed to Login as it stands; nothing here checks for required keys or empty
     * values.
     */
    fun login(context1: Context?, map: Map<String, String>) {

        val flowable = api.createService().Login(map)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())

        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<LoginBean>(
            context1!!
        ) {
            override fun _onNext(list: LoginBean) {
                // The full response is logged before it is stored, so every observer update has a
                // matching log line.
                Log.i("TAG----------",list.toString())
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
