/*
 * Shows the user's balance with this month's spending and income, fetched again from
 * LessorBalanceVM on every resume, and links to the details, recharge and withdraw screens. The
 * observer in initData formats the three figures and keeps the full balance in monry, which the
 * recharge and withdraw buttons pass on.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.os.Bundle
import androidx.lifecycle.Observer
import com.example.spiderrental.Bean.LessorBalanceBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.LessorBalanceVM
import kotlinx.android.synthetic.main.activity_my_balance.*

/**
 * 我的余额
 */
class MyBalanceActivity : BaseActivity<LessorBalanceVM>() {
    override fun GetClass(): Class<*> {
        return LessorBalanceVM::class.java
    }

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar).setTitleColor(R.color.hl_6x3).setTitleSize(18)
            .setTitleText("我的余额").setBackFinish()
            .setRightText("明细").setRightOnClickListener {
                startActivity(BalanceDetailsActivity::class.java)
            }

    }

    override fun initData() {

        model.lessorBalanceBean.observe(this, Observer<LessorBalanceBean> {
            // Each figure keeps at most six characters plus an ellipsis, so a yue of "1234567.89"
            // shows as "￥123456...", while values of six characters or fewer show unchanged.
            ActivityMyBalanceIvIncome.text = "￥" + if (it.yue.length > 6) it.yue.subSequence(
                0,
                6
            ).toString() + "..." else it.yue
            ActivityMyBalanceTvExpenditure.text =
                "本月支出   ￥" + if (it.zhichu.length > 6) it.zhichu.subSequence(
                    0,
                    6
                ).toString() + "..." else it.zhichu
            ActivityMyBalanceIvExpenditure.text =
                "本月收入   ￥" + if (it.shouru.length > 6) it.shouru.subSequence(
                    0,
                    6
                ).toString() + "..." else it.shouru
            // The untruncated yue is kept, so the next screens get the exact amount rather than
            // the shortened label.
            monry = it.yue

        })


    }


    override fun onResume() {
        super.onResume()
        // Fetching on every resume refreshes the figures after returning from recharge or
        // withdraw, and -1 is sent when no id is stored.
        model.getBalance(mContext, SPCommon.getInt("id", -1))
    }

    override fun initClick() {
        ActivityMyBalanceTvRecharge.setOnClickListener {
            var bundle = Bundle()
            bundle.putString("money", monry)
            // Only recharge gets a type, "1", while withdraw receives the money alone.
            bundle.putString("type", "1")
            startActivity(MyRechargeActivity::class.java, bundle)
        }
        ActivityMyBalanceTvWithdraw.setOnClickListener {
            var bundle = Bundle()
            bundle.putString("money", monry)
            startActivity(MyWithdrawActivity::class.java, bundle)
        }
    }


    // Stays empty until the first balance arrives, so a tap before then passes an empty money
    // string.
    private var monry = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_my_balance

    }
}
