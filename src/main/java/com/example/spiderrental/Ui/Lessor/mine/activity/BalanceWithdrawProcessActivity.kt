/*
 * Static status screen opened after a withdrawal request succeeds; it only sets the title and lets
 * the back arrow and the complete button finish it, returning to the screen that opened it.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import kotlinx.android.synthetic.main.activity_balance_withdraw_process.*

class BalanceWithdrawProcessActivity : BaseActivity<BaseModel>() {
    override fun GetClass(): Class<*> {
        return BaseModel::class.java
    }

    override fun initEventAndView() {
        topBar.setTitle("提现")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
    }

    override fun initData() {
    }

    override fun initClick() {
        complete.setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_balance_withdraw_process
    }
}
