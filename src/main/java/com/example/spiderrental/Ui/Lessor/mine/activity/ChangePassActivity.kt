/*
 * Lets the user request a verification code for a phone number and then submit a password change,
 * both through ChangePasswordViewModel. Each button click checks the input fields, starts one
 * request and records which one in requestType. The single dataNull observer set up in initData
 * then reads that field to decide how to react to the reply.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.text.TextUtils

import androidx.lifecycle.Observer

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.ChangePasswordViewModel
import kotlinx.android.synthetic.main.activity_change_pass.*

class ChangePassActivity :BaseActivity<ChangePasswordViewModel>(){
    // Last request sent: 1 = verification code, 2 = password change
    var requestType=0
    override fun GetClass(): Class<*> {
        return ChangePasswordViewModel::class.java
    }

    override fun initEventAndView() {
        topBar.setTitle("修改密码")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

    }

    override fun initClick() {
        // Only the phone field is required here; the code request goes out with its text and
        // requestType is set to 1 right after the call is made.
        sendCode.setOnClickListener {
            if(TextUtils.isEmpty(phone.text)){
                ToastUtil.show("请输入手机号")
                return@setOnClickListener
            }
            model.code(mContext,phone.text.toString())
            requestType=1
        }
        // The fields are checked in order: phone, code, password, repeated password. The first
        // empty one shows its own toast and stops the submit.
        commit.setOnClickListener {
            if(TextUtils.isEmpty(phone.text)){
                ToastUtil.show("请输入手机号")
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(code.text)){
                ToastUtil.show("请输入验证码")
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(pass.text)){
                ToastUtil.show("请输入密码")
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(surePass.text)){
                ToastUtil.show("请再次输入密码")
                return@setOnClickListener
            }
            // The account type is read from the stored "type" int, with 0 if it is unset, and sent
            // as a string. The phone, code and both password entries go with it.
            model.ChangePassword(mContext,SPCommon.getInt("type",0).toString(),phone.text.toString(),code.text.toString(),pass.text.toString(),surePass.text.toString())
            requestType=2
        }
    }

    override fun initData() {
        model.dataNull.observe(this, Observer {
            // Both requests report through the same dataNull, so requestType decides whether the reply
            // goes to VerificationCode with sendCode or shows success; while requestType is 0 a reply does
            // nothing.
            when(requestType){
                1->model.VerificationCode(sendCode)
                2->ToastUtil.show("修改成功")
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_pass
    }
}
