/*
 * Loads a member's lessor collection list and cancels entries through the shared api service,
 * turning each result into a LiveData update. Every request takes the same path: build a Flowable
 * from the service, compose the two RxUtil transformers, subscribe with a CommonSubscriber and
 * pass the subscription to the inherited addSubscribe. A failure in any of the three calls goes to
 * the one inherited error LiveData as a BaseException that carries the code and message.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorCollection
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil.handleResult
import com.example.spiderrental.Mvvm.RxUtil.rxSchedulerHelper

import io.reactivex.Flowable

class LessorCollectionVM : BaseModel(){

    /**
     * Each successful load replaces the whole value, so loading page 2 overwrites page 1; any
     * appending of pages is left to the observer.
     */
    var LessorCollections=MutableLiveData<List<LessorCollection>>()
    /**
     * Only getCancelHomeCollect writes here; getCancelLessorCollection reports success through the
     * inherited dataNull instead.
     */
    var Cancel=MutableLiveData<List<NullBean>>()

    fun getLessorCollection(context: Context?,member_id:Int,page:Int){
        val observable:Flowable<List<LessorCollection>> = api.createService().getLessorCollection(member_id,page).compose(rxSchedulerHelper()).compose(handleResult())
        // context!! throws a NullPointerException before subscribing if a null context is passed;
        // the same holds for all three methods.
        addSubscribe(observable.subscribeWith(object : CommonSubscriber<List<LessorCollection>>(context!!,false) {
            override fun _onNext(list: List<LessorCollection>) {
                LessorCollections.value=list
            }
            override fun _onError(code: Int,message: String) {
                val baseException = BaseException()
                baseException.code=code
                baseException.msg=message
                error.value=baseException
            }
        }))
    }

    fun getCancelLessorCollection(context: Context?,member_id:Int,id:Int){
        val observable:Flowable<List<NullBean>> = api.createService().getCancelLessorCollection(member_id,id).compose(rxSchedulerHelper()).compose(handleResult())
        // This is the only subscriber in the class built without the boolean second argument.
        addSubscribe(observable.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
            override fun _onNext(list: List<NullBean>) {
                dataNull.value=list
            }
            override fun _onError(code: Int,message: String) {
                val baseException = BaseException()
                baseException.code=code
                baseException.msg=message
                error.value=baseException
            }
        }))
    }

    fun getCancelHomeCollect(context: Context?,member_id:Int,id:Int){
        val observable:Flowable<List<NullBean>> = api.createService().getCancelHomeCollect(member_id,id).compose(rxSchedulerHelper()).compose(handleResult())
        addSubscribe(observable.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!,true) {
            override fun _onNext(list: List<NullBean>) {
                Cancel.value=list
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
