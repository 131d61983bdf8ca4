/*
 * Settings screen for the lessee. It shows the installed version name and has rows for logout,
 * about and a manual version check. The version check takes two steps: the update row only calls
 * model.getUpToDate, and the observer registered in initData acts when UpToDateBeans emits. That
 * observer compares the installed version code with the server's and may offer a browser download.
 * Logout asks for confirmation first, then clears SPCommon storage, opens login and closes the
 * lessee main screen and this one.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.lifecycle.Observer

import com.example.spiderrental.App.AppManager
import com.example.spiderrental.Bean.UpToDateBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMainActivity
import com.example.spiderrental.Ui.LogIn.LoginActivity
import com.example.spiderrental.Util.DeviceUtil
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.MySetVM
import kotlinx.android.synthetic.main.activity_my_set.*

/**
 * 功能 设置
 **/
class MySetActivity : BaseActivity<MySetVM>() {

    // Confirmation dialog for logout; a fresh one is created on every tap of the logout row.
    var logoutDialog: LogoutDialog? = null


    override fun GetClass(): Class<*> {
        return MySetVM::class.java
    }

    override fun initEventAndView() {

        //顶部栏
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.setTitle("设置")

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_my_set
    }

    override fun initData() {
        // The label joins a fixed prefix with the version name read from the installed package.
        ActivityMySetTvUpdate.text = "版本" + DeviceUtil.getVersionName(mContext)

        //版本更新
        model.UpToDateBeans.observe(this, Observer<UpToDateBean> { t ->
            var down_app = t.down_app
            // Strict comparison: installed code 3 with server version 4 shows the dialog, while
            // equal codes show nothing at all, with no "up to date" message.
            if (DeviceUtil.getVersionCode(mContext) < t.version) {


                //是否更新
                val logoutDialog = LogoutDialog(mContext)
                logoutDialog!!.noStr = "取消"
                logoutDialog!!.setNoOnclickListener(View.OnClickListener {
                    logoutDialog!!.dismiss()
                })
                logoutDialog!!.tltMsg = "有新版本，是否要更新"
                logoutDialog!!.yesStr = "确定"
                logoutDialog!!.setYesOnclickListener(View.OnClickListener {
                    logoutDialog!!.dismiss()
                    //点击下载跳转浏览器更新最新版本
                    var uri: Uri = Uri.parse(down_app)
                    var intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                })

                logoutDialog!!.show()
            }
        })
    }


    override fun initClick() {


        //退出登录
        ActivityMySetTvOut.setOnClickListener {

            logoutDialog = LogoutDialog(mContext)
            logoutDialog!!.noStr = "取消"
            logoutDialog!!.setNoOnclickListener(View.OnClickListener {
                logoutDialog!!.dismiss()
                logoutDialog
            })
            logoutDialog!!.tltMsg = "是否要退出"
            logoutDialog!!.yesStr = "确定"
            logoutDialog!!.setYesOnclickListener(View.OnClickListener {
                logoutDialog!!.dismiss()
                // Stored values are cleared before navigating, so nothing kept by SPCommon carries
                // over into the login screen.
                SPCommon.clear()
                startActivity(LoginActivity::class.java)
                // The lessee main screen is closed through AppManager and this screen through
                // finish(), so neither stays behind the login screen.
                AppManager.getAppManager().finishActivity(LesseeMainActivity::class.java)
                finish()
            })

            logoutDialog!!.show()
        }


        //关于我们
        ActivityMySetRlAbout.setOnClickListener {
            startActivity(AboutActivity::class.java)
        }


        //版本更新
        ActivityMySetRlUpdate.setOnClickListener {

            // This only sends the request; the dialog, if any, comes from the UpToDateBeans
            // observer set in initData.
            model.getUpToDate(mContext)

        }

    }


}
