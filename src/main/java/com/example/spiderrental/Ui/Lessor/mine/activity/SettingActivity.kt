/*
 * Sets up the lessor settings screen: a back button, an about row, an update row showing the
 * installed version name, and a logout row. Tapping the update row calls model.getUpToDate. The
 * observer registered in initData then compares the reported version with the installed version
 * code. When a newer version is reported, it offers the download link in a confirmation dialog.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.content.Intent
import android.net.Uri

import androidx.lifecycle.Observer

import com.example.spiderrental.App.AppManager
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.AboutActivity
import com.example.spiderrental.Ui.Lessor.LessorActivity
import com.example.spiderrental.Ui.LogIn.LoginActivity
import com.example.spiderrental.Util.DeviceUtil
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.MySetVM

import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity<MySetVM>() {
    override fun GetClass(): Class<*> = MySetVM::class.java

    override fun getLayoutId(): Int = R.layout.activity_setting

    override fun initEventAndView() {
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.setTitle("设置")
        about.text="关于"
        update.text="自动更新"
        // The detail text shows the version name, while the update check in initData compares
        // numeric version codes.
        update.detailText="版本"+DeviceUtil.getVersionName(mContext)
    }

    override fun initData() {
        // The observer is tied to this activity's lifecycle. A server version equal to or lower
        // than the installed one shows nothing: installed code 5 against server 5 opens no dialog.
        model.UpToDateBeans.observe(this, Observer {
            // down_app is captured first, so the yes handler can open it as a URI with ACTION_VIEW
            // and let the system choose an app to view it.
            val upApp = it.down_app
            // Offer the download link when the server reports a newer version
            if (DeviceUtil.getVersionCode(mContext) < it.version) {
                val logoutDialog = LogoutDialog(mContext)
                logoutDialog.setNoStr("取消")
                logoutDialog.setNoOnclickListener { logoutDialog.dismiss() }
                logoutDialog.setTltMsg("有新版本，是否要更新")
                logoutDialog.setYesStr("确定")
                logoutDialog.setYesOnclickListener {
                    logoutDialog.dismiss()
                    val url = Uri.parse(upApp)
                    val intent = Intent(Intent.ACTION_VIEW, url)
                    startActivity(intent)
                }
                logoutDialog.show()
            }
        })
    }

    override fun initClick() {
        logout.setOnClickListener {
            val logoutDialog = LogoutDialog(mContext)
            logoutDialog.setNoStr("取消")
            logoutDialog.setNoOnclickListener { logoutDialog.dismiss() }
            logoutDialog.setTltMsg("是否要退出")
            logoutDialog.setYesStr("确定")
            logoutDialog.setYesOnclickListener {
                logoutDialog.dismiss()
                // The order matters. Stored values are cleared, login is started, then the
                // LessorActivity tracked by AppManager is finished, and this screen closes last.
                SPCommon.clear()
                startActivity(LoginActivity::class.java)
                AppManager.getAppManager().finishActivity(LessorActivity::class.java)
                finish()
            }
            logoutDialog.show()
        }
        about.setOnClickListener {
            startActivity(AboutActivity::class.java)
        }
        update.setOnClickListener {
            // Only this tap requests version info; the dialog appears only when UpToDateBeans
            // later emits.
            model.getUpToDate(mContext)
        }
    }
}
