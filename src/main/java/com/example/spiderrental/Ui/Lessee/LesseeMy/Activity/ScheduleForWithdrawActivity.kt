/*
 * Shows the withdrawal screen. The toolbar's right text opens BalanceDetailsActivity, and the
 * confirm button only closes the screen, with no data loaded or sent.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.widget.TextView
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.View.MyToolBar

class ScheduleForWithdrawActivity : BaseActivity<BaseModel>() {
    override fun GetClass(): Class<*> {
        return BaseModel::class.java
    }

    override fun initEventAndView() {
        val toolBar = findViewById<MyToolBar>(R.id.toolBar)
        // Each toolbar setter returns the toolbar, so the title, back and right-text settings
        // chain in one expression.
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("提现").setBackFinish().setRightText("明细")
            .setRightOnClickListener { startActivity(BalanceDetailsActivity::class.java) }
    }

    override fun initClick() {
        findViewById<TextView>(R.id.mTvWithdrawOk).setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_schedule_for_withdraw
    }

    override fun initData() {
    }
}
