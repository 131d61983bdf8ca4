package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.text.TextUtils
import androidx.lifecycle.Observer
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.ChangePasswordViewModel
import kotlinx.android.synthetic.main.activity_change_password.*

/**
 * Tenant password change: phone, SMS code, new password twice. Role type "1" is the tenant.
 */
class ChangePasswordActivity : BaseActivity<ChangePasswordViewModel>() {
    // Last request sent: 1 = verification code, 2 = password change
    private var requestType = 0

    override fun GetClass(): Class<*> = ChangePasswordViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_change_password

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar).setTitleColor(R.color.hl_6x3).setTitleSize(18)
            .setTitleText("修改密码").setBackFinish()
    }

    override fun initData() {
        // Both requests answer through dataNull, so requestType tells them apart.
        model.dataNull.observe(this, Observer {
            when (requestType) {
                1 -> model.VerificationCode(sendCode)
                2 -> {
                    ToastUtil.show("修改成功")
                    finish()
                }
            }
        })
    }

    override fun initClick() {
        sendCode.setOnClickListener {
            if (TextUtils.isEmpty(phone.text)) {
                ToastUtil.show("请输入手机号")
                return@setOnClickListener
            }
            requestType = 1
            model.code(mContext, phone.text.toString())
        }
        commit.setOnClickListener {
            if (TextUtils.isEmpty(phone.text)) {
                ToastUtil.show("请输入手机号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(code.text)) {
                ToastUtil.show("请输入验证码")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(pass.text)) {
                ToastUtil.show("请输入密码")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(surePass.text)) {
                ToastUtil.show("请再次输入密码")
                return@setOnClickListener
            }
            requestType = 2
            model.ChangePassword(mContext, "1", phone.text.toString(), code.text.toString(), pass.text.toString(), surePass.text.toString())
        }
    }
}
