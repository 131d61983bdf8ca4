/*
 * Shows a payment-success screen whose message text comes from the intent's "msg" string. The back
 * button and the complete button both simply close it.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import kotlinx.android.synthetic.main.activity_member_pay_success.*

class MemberPaySuccessActivity : BaseActivity<BaseModel>()  {
    override fun GetClass(): Class<*> =BaseModel::class.java
    override fun initEventAndView() {
        topBar.setTitle("支付成功")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // The title and back button are set up before this check, so they work even when there are
        // no extras and the message stays as laid out.
        if (intent.extras==null)return
        Msg.text=intent.extras!!.getString("msg")
    }

    override fun initData() {

    }

    override fun initClick() {
        complete.setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_member_pay_success
    }
}
