/*
 * Resets a password for a phone number through an SMS verification code. The code button checks
 * that the phone field is filled and calls `model.code`; when `codesms` emits, the observer hands
 * the code button to `model.VerificationCode`. The reset button checks that the code and both
 * password fields are filled, then calls `ChangePassword` with the role `type` from the launching
 * intent. When `data1` emits, a success toast appears, and the screen stays open until back is
 * tapped.
 */
package com.example.spiderrental.Ui.LogIn.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.ForgetModel
import com.gyf.immersionbar.ImmersionBar

class ForgetActivity : BaseActivity<ForgetModel>() {
    override fun initEventAndView() {
        // Returns early when there are no extras; the bundle itself is not read here, because
        // `type` is read again from `intent.extras` at reset time.
        var bundle: Bundle? = intent.extras ?: return
    }

    override fun statusBar() {
        ImmersionBar.with(this).reset().transparentStatusBar().statusBarDarkFont(true).init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_forget
    }

    override fun initData() {
        // Any emission triggers the call, whatever the list holds or if it is null.
        model.codesms.observe(this, object : Observer<List<NullBean>> {
            override fun onChanged(t: List<NullBean>?) {
                model.VerificationCode(findViewById<TextView>(R.id.code))
            }
        })

        // The toast is the only reaction to a successful reset; the screen is not closed.
        model.data1.observe(this, object : Observer<List<NullBean>> {
            override fun onChanged(t: List<NullBean>?) {
                ToastUtil.show("密码重置成功")
            }
        })
    }

    override fun initClick() {
        findViewById<TextView>(R.id.code).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // `TextUtils.isEmpty` treats a null or zero-length value as empty, so a phone made
                // of spaces still reaches `model.code`.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.phone).text)) {
                    ToastUtil.show("请输入手机号")
                    return
                }
                model.code(mContext, findViewById<EditText>(R.id.phone).text.toString())
            }
        })
        findViewById<TextView>(R.id.reset).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The three checks run in order and stop at the first empty field, so only one
                // toast shows per tap.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.editcode).text)) {
                    ToastUtil.show("请输入验证码")
                    return
                }
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.Password).text)) {
                    ToastUtil.show("请输入密码")
                    return
                }
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.PasswordOk).text)) {
                    ToastUtil.show("请输入再次密码")
                    return
                }
                model.ChangePassword(
                    mContext,
                    intent.extras!!.getInt("type").toString(),
                    findViewById<EditText>(R.id.phone).text.toString(),
                    findViewById<EditText>(R.id.editcode).text.toString(),
                    findViewById<EditText>(R.id.Password).text.toString(),
                    findViewById<EditText>(R.id.PasswordOk).text.toString()
                )
            }
        })

        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun GetClass(): Class<*> {
        return ForgetModel::class.java
    }
}
