/*
 * Submits a withdrawal of the entered amount to a chosen bank card through BalanceWithdrawVM. The
 * card comes back from BankListActivity through onActivityResult and is stored in cardId. The
 * withdraw button needs that id before it calls getWithdraw. Success is reported through the
 * model's dataNull LiveData, observed in initData, which opens the processing screen.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.content.Intent
import android.text.Html
import android.text.TextUtils

import androidx.lifecycle.Observer

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.BalanceWithdrawVM
import kotlinx.android.synthetic.main.activity_balance_withdraw.*

class BalanceWithdrawActivity : BaseActivity<BalanceWithdrawVM>() {
    // -1 means no card has been chosen yet, and the withdraw button refuses to submit until
    // onActivityResult stores a real id.
    private var cardId = -1

    override fun GetClass(): Class<*> {
        return BalanceWithdrawVM::class.java
    }

    override fun initEventAndView() {
        topBar.setTitle("提现")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        balance.text = Html.fromHtml("账户余额<font color='#FBB918'>${intent.extras.getString("money")}元</font>")
    }

    override fun initData() {
        // Any emission of dataNull is treated as success, and this activity stays open beneath the
        // processing screen.
        model.dataNull.observe(this, Observer {
            ToastUtil.show("申请成功")
            startActivity(BalanceWithdrawProcessActivity::class.java)
        })
    }

    override fun initClick() {
        withdraw.setOnClickListener {
            if (TextUtils.isEmpty(money.text)) {
                ToastUtil.show("请输入提现金额")
                return@setOnClickListener
            }
            if (cardId == -1) {
                ToastUtil.show("请选择银行卡")
                return@setOnClickListener
            }
            // The stored member id, the chosen card id and the amount text as typed are all passed
            // to the view model.
            model.getWithdraw(mContext, SPCommon.getInt("id", -1), cardId, money.text.toString())
        }
        bankContainer.setOnClickListener {
            // Request code 1 is what onActivityResult matches when the card list returns its
            // selection.
            startActivityForResult(Intent(mContext, BankListActivity::class.java).putExtra("tag", true), 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 1) {
            bankName.text = data?.getStringExtra("BlankName")
            bankNumber.text = data?.getStringExtra("CardId")
            // If the result has no "id" extra, this resets cardId to -1, and the user must choose a
            // card again.
            cardId = data?.getIntExtra("id",-1)!!
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_balance_withdraw
    }
}
