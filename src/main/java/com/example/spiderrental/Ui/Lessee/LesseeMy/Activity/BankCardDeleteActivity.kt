/*
 * Loads one bank card through BankDeleteVM and unbinds it on request. Both the detail call and the
 * delete call pass the stored user id (-1 if none) and the card id from the extra "id" (-1 if
 * absent). The bank and number appear when LessorBankListBean updates. Any dataNull emission
 * counts as a successful unbind, which shows a toast and closes the screen.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import androidx.lifecycle.Observer
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.BankDeleteVM
import kotlinx.android.synthetic.main.activity_bank_card_delete.*

/**
 * One bank card (extra "id") with an unbind button; a successful unbind closes the screen.
 */
class BankCardDeleteActivity : BaseActivity<BankDeleteVM>() {
    override fun GetClass(): Class<*> = BankDeleteVM::class.java

    override fun getLayoutId(): Int = R.layout.activity_bank_card_delete

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar).setTitleColor(R.color.hl_6x3).setTitleSize(18)
            .setTitleText("银行卡解绑").setBackFinish()
        // The card details are requested once, while the screen is built.
        model.CardDetails(mContext, SPCommon.getInt("id", -1), intent.getIntExtra("id", -1))
    }

    override fun initData() {
        model.LessorBankListBean.observe(this, Observer {
            bankName.text = it.opening_bank
            bankNum.text = it.card
        })
        model.dataNull.observe(this, Observer {
            ToastUtil.show("解绑成功")
            finish()
        })
    }

    override fun initClick() {
        delete.setOnClickListener {
            model.DeteleCart(mContext, SPCommon.getInt("id", -1), intent.getIntExtra("id", -1))
        }
    }
}
