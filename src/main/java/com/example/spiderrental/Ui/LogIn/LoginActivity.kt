/*
 * Handles sign-in for two roles picked from a tab bar: the first tab is the lessee side and any
 * other tab is the lessor side. The tab choice sets `flag`, and `flag` sets `type`, which is sent
 * with the login request and passed to the forgot-password screen. `Login` checks that both fields
 * are filled, then posts the credentials under request code 1001 with this activity as the
 * callback. `sendSuccessResultCallback` parses the reply, saves the user's profile to `SPCommon`
 * on success, and opens the home screen that matches `flag`.
 */
package com.example.spiderrental.Ui.LogIn

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.widget.EditText
import android.widget.TextView

import com.example.spiderrental.Bean.LoginBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMainActivity
import com.example.spiderrental.Ui.Lessor.LessorActivity
import com.example.spiderrental.Ui.LogIn.activity.ForgetActivity
import com.example.spiderrental.Ui.LogIn.activity.RegisterActivity
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.LoginModel
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar

class LoginActivity : BaseActivity<LoginModel>() , BaseActivity.RequestSuccess {

    /**
     * False while the first tab is selected and true for any other tab; it decides both the `type`
     * value sent and which home screen opens after login.
     */
    var flag = false
    /**
     * Set only from `flag` (1 when `flag` is false, -1 when it is true), just before each login or
     * forget tap, so the value saved on success is the one sent with that request.
     */
    var type: Int = 0

    override fun initEventAndView() {
        // `Html.fromHtml` renders the font tag, so only the trailing word is drawn in the accent
        // colour.
        findViewById<TextView>(R.id.register).text = Html.fromHtml("没有账号,立即<font color='#FFC750'>注册</font>")
        findViewById<TabLayout>(R.id.tab).addTab(findViewById<TabLayout>(R.id.tab).newTab().setText("我是承租方"))
        findViewById<TabLayout>(R.id.tab).addTab(findViewById<TabLayout>(R.id.tab).newTab().setText("我是出租方"))
        findViewById<TabLayout>(R.id.tab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(p0: TabLayout.Tab?) {
                // Both fields are cleared on every tab switch, so credentials typed under one role
                // are not sent under the other.
                findViewById<EditText>(R.id.login_phone).setText("")
                findViewById<EditText>(R.id.login_pwd).setText("")
                // A null tab gives `null != 0`, which is true, so it counts as the lessor side.
                flag = p0?.position != 0
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

        })
    }

    override fun statusBar() {
        ImmersionBar.with(this).reset().transparentStatusBar().statusBarDarkFont(true).init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initClick() {
        findViewById<TextView>(R.id.login).setOnClickListener { Login() }
        findViewById<TextView>(R.id.register).setOnClickListener { startActivity(RegisterActivity::class.java) }
        findViewById<TextView>(R.id.forget).setOnClickListener {
            val bundle = Bundle()
            // The forgot-password screen receives the same role code as login, for example the
            // second tab gives `flag` true and sends -1.
            type = if (flag) -1 else 1
            bundle.putInt("type", type)
            startActivity(ForgetActivity::class.java, bundle)
        }
    }

    override fun initData() {
    }

    override fun GetClass(): Class<*> {
        return LoginModel::class.java
    }

    fun Login() {
        // A null result from `checkBlank` means a toast was already shown, so the elvis `return`
        // stops before any request is built.
        findViewById<EditText>(R.id.login_phone).checkBlank("手机号不能为空") ?: return
        findViewById<EditText>(R.id.login_pwd).checkBlank("密码不能为空") ?: return
        type = if (flag) -1 else 1
        map["mobile"] = findViewById<EditText>(R.id.login_phone).text.toString()
        map["password"] = findViewById<EditText>(R.id.login_pwd).text.toString()
        map["type"] = type.toString()
        // Code 1001 is the only code `sendSuccessResultCallback` handles; passing `this` makes
        // this activity receive the reply.
        Post("https://app-server.example/index/login/login", 1001, map, this)
    }

    /**
     * Only an empty string is rejected; a value of spaces passes and is returned unchanged.
     */
    fun EditText.checkBlank(message: String): String? {
        val str = text.toString()
        if (str.length == 0) {
            ToastUtil.show(message)
            return null
        }
        return str
    }

    @SuppressLint("LongLogTag")
    override fun sendSuccessResultCallback(requestCode: Int, data: String) {
        val gson = Gson()
        if (requestCode == 1001) {
            var logbean = gson.fromJson<LoginBean>(data, LoginBean::class.java)
            var loogin = logbean.data
            // `code` is the server's status in the body; any value other than 1 shows the server's
            // `msg` as a toast.
            var code = logbean.code
            // Code 1 saves the session and opens the home screen for the selected role. finish()
            // removes the login screen from the back stack.
            if (code == 1) {
                // The numeric fields are stored as they are, while the string fields are
                // concatenated onto "" so a null value is saved as the text "null" and not as a
                // null.
                SPCommon.setInt("id", loogin.id)
                SPCommon.setInt("type", type)
                SPCommon.setString("litpic", "" + loogin.litpic)
                SPCommon.setString("name", "" + loogin.name)
                SPCommon.setString("tel", "" + loogin.mobile)
                SPCommon.setInt("vip", loogin.is_vip)
                SPCommon.setInt("certified", loogin.certified)
                SPCommon.setInt("is_personal", loogin.is_personal)
                SPCommon.setBoolean("login", true)
                Log.i("TAG------------", logbean.msg)
                if (flag) {
                    startActivity(LessorActivity::class.java)
                } else {
                    startActivity(LesseeMainActivity::class.java)
                }
                finish()
            } else {
                ToastUtil.show(logbean.msg)
            }
        }
    }
}
