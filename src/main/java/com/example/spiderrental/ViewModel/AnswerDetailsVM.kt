/*
 * Loads one ProblemSolvingBean by integer id into ProblemSolvingBeans, turning failures into a
 * BaseException on the inherited error LiveData; the chain uses RxUtil's scheduler and result
 * helpers and is registered via addSubscribe.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.ProblemSolvingBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class AnswerDetailsVM : BaseModel() {
    var ProblemSolvingBeans = MutableLiveData<ProblemSolvingBean>()
    /**
     * context!! throws on null before subscribeWith runs; the subscriber gets an extra true
     * argument that the other view models here omit.
     */
    fun getAnswerBean(context: Context?, id: Int) {
        addSubscribe(
            api.createService().getAnswerBean(id)//被观察者
                .compose(RxUtil.rxSchedulerHelper())//设置线程
                .compose(RxUtil.handleResult())
                .subscribeWith(
                    object : CommonSubscriber<ProblemSolvingBean>(context!!, true) {
                        override fun _onNext(list: ProblemSolvingBean) {
                            ProblemSolvingBeans.value = list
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
