/*
 * Loads the bank list, requests an SMS code for a phone number, and adds a bank card using that
 * code. A screen typically calls getBlakList to fill bankBeans, then SMS together with Countdown,
 * then AddAddCard, passing the chosen bank_id and the code it received. The SMS and add-card calls
 * both write to the inherited dataNull. Every failure becomes a BaseException in error.
 */
package com.example.spiderrental.ViewModel

import android.content.Context
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.BankBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil
import com.example.spiderrental.Util.CountDownTimerUtils

class LessorBankAddVM : BaseModel() {
    /**
     * Filled only by getBlakList, which is the source of the bank_id values that AddAddCard sends.
     */
    var bankBeans =
            MutableLiveData<List<BankBean>>()

    /**
     * The code parameter is the verification code and is sent along with the card details.
     */
    fun AddAddCard(context: Context?, member_id: Int, name: String, card: String, bank_id: Int, mobile: String, code: String) {
        addSubscribe(api.createService()
                .AddCard(member_id, name, card, bank_id, mobile, code)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!, true) {
                    override fun _onNext(list: List<NullBean>) {
                        dataNull.value = list
                    }

                    // Here code is the callback's error code; it shadows the code parameter of
                    // AddAddCard.
                    override fun _onError(code: Int, message: String) {
                        val exception = BaseException()
                        exception.code = code
                        exception.msg = message
                        error.value = exception
                    }
                }))
    }

    /**
     * Shares dataNull with AddAddCard, so the same observer is triggered by both an SMS reply and
     * a card-add reply.
     */
    fun SMS(context: Context?, phone: String) {
        addSubscribe(api.createService()
                .SMS(phone)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
                    override fun _onNext(list: List<NullBean>) {
                        dataNull.value = list
                    }

                    override fun _onError(code: Int, message: String) {
                        val exception = BaseException()
                        exception.code = code
                        exception.msg = message
                        error.value = exception
                    }
                }))

    }

    /**
     * 倒计时60秒，一次1秒
     */
    fun Countdown(textview: TextView) {
        // The timer is not stored, so it cannot be cancelled from here, and each call starts a
        // separate timer on the same TextView.
        val countDownTimerUtils = CountDownTimerUtils(textview, 60000, 1000)
        countDownTimerUtils.start()
    }

    /**
     * Unlike AddAddCard, this CommonSubscriber is built without the second true argument.
     */
    fun getBlakList(context: Context?) {
        addSubscribe(api.createService()
                .blakList
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<BankBean>>(context!!) {
                    override fun _onNext(list: List<BankBean>) {
                        bankBeans.value = list
                    }

                    override fun _onError(code: Int, message: String) {
                        val exception = BaseException()
                        exception.code = code
                        exception.msg = message
                        error.value = exception
                    }
                }))
    }

}
