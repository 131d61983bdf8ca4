/*
 * Lets the user withdraw account balance to a chosen bank card. The balance comes from the "money"
 * extra, and a card is picked in BankCardActivity and returned through onActivityResult. On
 * submit, the user id, card id and amount go to BalanceWithdrawVM.getWithdraw. When dataNull
 * emits, a toast is shown and ScheduleForWithdrawActivity opens. cardId is the state shared by the
 * picker result and the submit check.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils

import androidx.lifecycle.Observer

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.activity.BalanceWithdrawProcessActivity
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.BalanceWithdrawVM

import kotlinx.android.synthetic.main.activity_my_withdraw.*

class MyWithdrawActivity : BaseActivity<BalanceWithdrawVM>() {

    // request code for picking a bank card
    val REQUEST_CARD=1
    override fun GetClass() = BalanceWithdrawVM::class.java
    // -1 means no card picked yet; the submit click refuses while it is -1, until onActivityResult
    // stores the returned card_id.
    private var cardId:Int=-1

    override fun initEventAndView() {
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("提现")
            .setBackFinish()
        // Html.fromHtml renders the balance from the "money" extra in the highlight colour, right
        // after the label.
        mTvMoney.text = Html.fromHtml("账户余额"+"<font color='#FBB918'>${intent.extras.getString("money")}元</font>")
    }

    override fun initData() {
        mTvPrompt.text = "\n温馨提示：提现金额将在3~5个工作日内到账\n\n提现操作第三方平台需要收取千分之六的手续费，\n非本平台收取，敬请须知。"
        // Any emission of dataNull is treated as a successful withdraw request and leads on to the
        // schedule screen.
        model.dataNull.observe(this, Observer {
            ToastUtil.show("申请成功")
            startActivity(ScheduleForWithdrawActivity::class.java)
        })
    }

    override fun initClick() {
        mTvRecharge.setOnClickListener {
            // Only emptiness is checked; the amount text is passed on to getWithdraw as a string
            // unchanged.
            if (TextUtils.isEmpty(mEtMoney.text)){
                ToastUtil.show("请输入提现金额")
                return@setOnClickListener
            }
            if(cardId==-1){
                ToastUtil.show("请选择银行卡")
                return@setOnClickListener
            }

            // The user id is read from SPCommon key "id", falling back to -1 when unset.
            model.getWithdraw(
                mContext,
                SPCommon.getInt("id",-1),
                cardId,
                mEtMoney.text.toString()
            )

        }
        mCtlBlank.setOnClickListener {
            // The bundle carries blank_form_type = blank_withdraw for BankCardActivity, and its
            // result comes back tagged with REQUEST_CARD.
            startActivityForResult(
                BankCardActivity::class.java,
                Bundle().apply {  putString("blank_form_type","blank_withdraw") },
                REQUEST_CARD
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for REQUEST_CARD carrying data updates the card, so a cancelled pick keeps
        // the earlier selection.
        if (data != null && resultCode == RESULT_OK && requestCode == REQUEST_CARD) {
            var bundle = data.extras
            mIvBlankName.text = bundle.getString("username")
            mIvBlankType.text = bundle.getString("card")
            cardId = bundle.getInt("card_id")
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_my_withdraw
}
