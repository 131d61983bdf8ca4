/*
 * Static confirmation screen for a finished recharge: it sets the title and wires both the back
 * arrow and the complete button to finish(), which returns to the screen that started it.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import kotlinx.android.synthetic.main.activity_balance_rechange_success.*

class BalanceRechangeSuccessActivity : BaseActivity<BaseModel>() {
    override fun GetClass(): Class<*> {
        return BaseModel::class.java
    }

    override fun initEventAndView() {
        topBar.setTitle("充值")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
    }

    override fun initData() {
    }

    override fun initClick() {
        complete.setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_balance_rechange_success
    }
}
