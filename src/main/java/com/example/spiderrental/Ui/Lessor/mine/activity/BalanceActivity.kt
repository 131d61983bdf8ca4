/*
 * Shows the lessor's balance from LessorBalanceVM and links to the recharge and withdraw screens.
 * onResume asks the model for the balance of the user id saved in SPCommon. The observer
 * registered in initData fills the four labels and keeps the raw balance string in yue. Both
 * buttons hand that string to the next screen as "money", so it is always the last figure shown
 * here.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.ViewModel.LessorBalanceVM
import kotlinx.android.synthetic.main.activity_balance.*

/**
 * 我的余额: the lessor's balance, with recharge and withdraw.
 */
class BalanceActivity : BaseActivity<LessorBalanceVM>() {
    // Last balance string from the model. It stays "" until the first result arrives, so a tap
    // before then sends an empty "money".
    private var yue = ""

    override fun GetClass(): Class<*> = LessorBalanceVM::class.java

    override fun getLayoutId(): Int = R.layout.activity_balance

    override fun initEventAndView() {
        topBar.setTitle("我的余额")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
    }

    // Reloads on every return, so a recharge or withdrawal shows at once.
    override fun onResume() {
        super.onResume()
        // -1 is sent when no "id" is saved, for example after SPCommon.clear().
        model.getBalance(mContext, SPCommon.getInt("id", -1))
    }

    override fun initData() {
        // LiveData gives an observer the latest value as soon as it becomes active, so a balance
        // loaded before this call still reaches the labels.
        model.lessorBalanceBean.observe(this, Observer {
            yue = it.yue
            // The string is shown as received, with no formatting: yue "120.5" shows as ￥120.5.
            balance.text = "￥${it.yue}"
            freezing.text = "冻结金额   ￥${it.freezing_money}"
            income.text = "本月收入   ￥${it.shouru}"
            expenditure.text = "本月支出   ￥${it.zhichu}"
        })
    }

    override fun initClick() {
        recharge.setOnClickListener {
            val bundle = Bundle()
            // The figure is read at tap time, so it is the one currently on screen.
            bundle.putString("money", yue)
            // any type but "0" brings the user back here after paying
            bundle.putString("type", "1")
            startActivity(BalanceRechangeActivity::class.java, bundle)
        }
        withdraw.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("money", yue)
            startActivity(BalanceWithdrawActivity::class.java, bundle)
        }
    }
}
