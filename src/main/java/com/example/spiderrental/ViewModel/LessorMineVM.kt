/*
 * Loads a lessor's profile, performs a sign-in request and fetches a service list by type, each
 * through the same RxUtil-composed chain into a CommonSubscriber built from a non-null Context.
 * Results land in lessorMine, signInBean and lifeServicesBeans respectively. Failures from all
 * three share the inherited error as a BaseException. Disposables go to addSubscribe, and the
 * three calls are independent of each other.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorMineBean
import com.example.spiderrental.Bean.LifeServicesBean
import com.example.spiderrental.Bean.SignInBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LessorMineVM : BaseModel() {

    var lessorMine = MutableLiveData<LessorMineBean>()
    var signInBean = MutableLiveData<SignInBean>()
    /**
     * Each successful getDomesticServices call replaces this list as a whole.
     */
    var lifeServicesBeans = MutableLiveData<List<LifeServicesBean>>()

    fun getLessorMine(context: Context?, member_id: Int) {
        val disposable = api.createService()
            .getLessorMine(member_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<LessorMineBean>(context!!) {

                override fun _onNext(list: LessorMineBean) {
                    lessorMine.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }

            })
        addSubscribe(disposable)
    }

    /**
     * Nothing here prevents repeated calls, so each call issues a new request and can post a new
     * SignInBean value.
     */
    fun getSignIn(context: Context?, member_id: Int) {
        val disposable = api.createService()
            .getSignIn(member_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<SignInBean>(context!!) {

                override fun _onNext(list: SignInBean) {
                    signInBean.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }

            })
        addSubscribe(disposable)
    }

    /**
     * Unlike the other two requests, this one takes no member id, and only the type string is
     * sent.
     */
    fun getDomesticServices(context: Context?, type: String) {
        val disposable = api.createService()
            .getDomesticServices(type)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<LifeServicesBean>>(context!!) {

                override fun _onNext(list: List<LifeServicesBean>) {
                    lifeServicesBeans.value = list
                }

                // If several requests fail while no observer is active, LiveData keeps only the
                // last BaseException.
                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }

            })
        addSubscribe(disposable)
    }
}
