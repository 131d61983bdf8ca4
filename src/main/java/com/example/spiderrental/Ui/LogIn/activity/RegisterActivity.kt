/*
 * Runs the registration screen: the user picks a role tab, picks a company option for the
 * non-first tab, enters phone, code and passwords, accepts an agreement, then submits through the
 * ViewModel. The fields lessee, company, listenCheck and protocolMsg hold the screen state that
 * the listeners share. LiveData drives the results: AgreementBeans fills the agreement text and
 * dataNull starts the code countdown. data1 saves the returned user to SPCommon and opens the main
 * screen for the chosen role.
 */
package com.example.spiderrental.Ui.LogIn.activity

import android.text.Html
import android.view.View

import androidx.lifecycle.Observer

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMainActivity
import com.example.spiderrental.Ui.Lessor.LessorActivity
import com.example.spiderrental.Ui.LogIn.LoginActivity
import com.example.spiderrental.Ui.LogIn.dialog.AgreementDialog
import com.example.spiderrental.Util.CountDownTimerUtils
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.RegisterViewModel
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity<RegisterViewModel>() {

    // True while the first tab is selected. It picks the "1"/"-1" role code for getAgreement and
    // Reg, the stored "type" (1 or -1), and the activity opened after registration.
    var lessee = true

    // Mirrors the radio group and is read only when lessee is false: true sends "0" and false
    // sends "1".
    var company = true

    // When false, checking the agreement box does not open the agreement dialog again
    var listenCheck = true

    // Plain-text agreement passed to both dialogs; it keeps its initial value until AgreementBeans
    // first emits.
    var protocolMsg: String = ""


    // Tells BaseActivity which ViewModel class this screen uses.
    override fun GetClass(): Class<*> {
        return RegisterViewModel::class.java
    }

    override fun initEventAndView() {
        login.text = Html.fromHtml("<font color='#939393'>已有账号,立即</font><font color='#FFBB13'>登录</font>")
        tab.addTab(tab.newTab().setText("我是承租方"))
        tab.addTab(tab.newTab().setText("我是出租方"))
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            // Each switch refetches the agreement for the new role and clears all four inputs, so
            // values typed under one role are not submitted under the other.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.position == 0) {
                    group.visibility = View.GONE
                    lessee = true
                    model.getAgreement(mContext, "1")
                } else {
                    group.visibility = View.VISIBLE
                    lessee = false
                    model.getAgreement(mContext, "-1")
                }
                Phone.setText("")
                Code.setText("")
                NewPassword.setText("")
                ConfirmPassword.setText("")
            }
        })
        // Checked before the listener is attached, which keeps the initial company = true
        // consistent with the UI.
        group.check(R.id.company)
        group.setOnCheckedChangeListener({ _, i -> company = i == R.id.company })
        // The first tab is already selected when the listener is added, so onTabSelected never
        // fires for it; this call loads that tab's agreement.
        model.getAgreement(mContext, "1")
    }

    override fun statusBar() {
        ImmersionBar.with(this)
            .reset()
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .init()
    }

    override fun initData() {
        // Html.fromHtml(...).toString() drops the markup so the dialog gets plain text.
        model.AgreementBeans.observe(this, Observer {
            protocolMsg = Html.fromHtml(it.content).toString()
        })
    }

    override fun initClick() {
        agreement.setOnClickListener {
            // Disabling the check listener stops onAgree's isChecked = true from opening a second
            // dialog; only this dialog's cancel turns it back on.
            listenCheck = false
            AgreementDialog(mContext, object : AgreementDialog.OnAgreeListener {
                override fun onAgree() {
                    agreementCheck.isChecked = true
                }
            }, protocolMsg, object : AgreementDialog.OnCancelListener {
                override fun onCancel() {
                    agreementCheck.isChecked = false
                    listenCheck = true
                }
            }).show()
        }
        GetCode.setOnClickListener {
            // Accepts only input exactly 11 characters long.
            if (Phone.text.isEmpty() || Phone.text.toString().length != 11) {
                ToastUtil.show("请输入正确手机号")
            } else {
                model.getCode(this@RegisterActivity, Phone.text.toString())
            }
        }
        // Checks the code, both password fields and the agreement box in that order, showing a
        // toast for the first one missing; the phone is not rechecked here.
        register.setOnClickListener {
            if (Code.text.isEmpty()) {
                ToastUtil.show("请输入验证码")
            } else {
                if (NewPassword.text.isEmpty()) {
                    ToastUtil.show("请输入新密码")
                } else {
                    if (ConfirmPassword.text.isEmpty()) {
                        ToastUtil.show("请再次输入新密码")
                    } else {
                        if (!agreementCheck.isChecked) {
                            ToastUtil.show("请同意条款协议")
                        } else {
                            // A lessor with the non-company option selected sends "-1" and "1"; a
                            // lessee always sends "1" and "".
                            model.Reg(
                                this@RegisterActivity,
                                if (lessee) "1" else "-1",
                                if (lessee) "" else if (company) "0" else "1",
                                Phone.text.toString(),
                                Code.text.toString(),
                                NewPassword.text.toString(),
                                ConfirmPassword.text.toString()
                            )
                        }
                    }
                }
            }
        }
        login.setOnClickListener { startActivity(LoginActivity::class.java) }
        // Fires only on a real change, so onAgree setting an already-checked box does not reopen
        // the dialog; cancel unchecks it again.
        agreementCheck.setOnCheckedChangeListener({ _, isCheck ->
            if (listenCheck && isCheck) {
                AgreementDialog(mContext, object : AgreementDialog.OnAgreeListener {
                    override fun onAgree() {
                        agreementCheck.isChecked = true
                    }
                }, protocolMsg, object : AgreementDialog.OnCancelListener {
                    override fun onCancel() {
                        agreementCheck.isChecked = false
                    }
                })
                    .show()
            }
        })
        // Any dataNull emission counts as a successful code request and starts a 60 s countdown
        // with 1 s ticks on GetCode.
        model.dataNull.observe(this, Observer {
            ToastUtil.show("验证码获取成功")
            val mCountDownTimerUtils = CountDownTimerUtils(GetCode, 60000, 1000)
            mCountDownTimerUtils.start()
        })
        // Stores the returned profile and forces "certified" to 1 and "login" to true; "type" uses
        // lessee as it stands when the response arrives.
        model.data1.observe(this, Observer { it ->
            SPCommon.setInt("id", it.userInfo.id)
            SPCommon.setString("litpic", "${it.userInfo.litpic}")
            SPCommon.setString("name", "${it.userInfo.name}")
            SPCommon.setString("tel", "${it.userInfo.mobile}")
            SPCommon.setInt("vip", it.userInfo.is_vip)
            SPCommon.setInt("certified", 1)
            SPCommon.setInt("is_personal", it.userInfo.is_personal)
            SPCommon.setBoolean("login", true)
            SPCommon.setInt("type", if (lessee) 1 else -1)
            if (lessee) {
                startActivity(LesseeMainActivity::class.java)
            } else {
                startActivity(LessorActivity::class.java)
            }
            // Finishing removes registration from the back stack after entering the main screen.
            finish()
        })
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

}
