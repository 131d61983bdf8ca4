/*
 * Shows the splash layout, asks SplashVM for configuration and saves each emitted config's entrust
 * value in shared preferences. Separately, start waits 1800 ms and then opens the lessee home, the
 * lessor home or the login screen, depending on the stored login flag and account type. start
 * carries a @Permission annotation listing storage, camera and coarse location.
 */
package com.example.spiderrental.Ui.LogIn.activity

import android.Manifest
import android.widget.ImageView

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.ViewModel.SplashVM
import com.example.spiderrental.aop.annotation.Permission
import com.example.spiderrental.Ui.Lessee.LesseeMainActivity
import com.example.spiderrental.Ui.Lessor.LessorActivity
import com.example.spiderrental.Ui.LogIn.LoginActivity
import com.example.spiderrental.Util.SPCommon
import com.gyf.immersionbar.ImmersionBar

class SplashActivity :BaseActivity<SplashVM>() {

    override fun getLayoutId(): Int {
       return  R.layout.activity_splash
    }

    override fun GetClass(): Class<*> {
        return SplashVM::class.java
    }

    override fun initEventAndView() {
       start()
    }

    override fun initData() {
        // The observer writes each config that configBeans emits, so the stored "entrust" value
        // follows the latest one.
        model.getConfig(mContext)
        model.configBeans.observe(this){
          SPCommon.setString("entrust",it.entrust)
        }

    }

    override fun initClick() {
    }

    override fun statusBar() {
        ImmersionBar.with(this).reset().transparentStatusBar().statusBarDarkFont(true).init()
    }

    @Permission(permissions = [Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.ACCESS_COARSE_LOCATION])
    fun start() {
        // Posting on the img view runs the routing on the main thread after 1800 ms, so the
        // "login" and "type" preferences are read then, not when start is called.
        findViewById<ImageView>(R.id.img).postDelayed(Runnable {
            if (SPCommon.getBoolean("login", false)) {
                // Type 1 opens the lessee home and -1 the lessor home. Any other value, including
                // the default 0, falls back to login, as does a false or missing login flag.
                if (SPCommon.getInt("type",0)==1){
                    startActivity(LesseeMainActivity ::class.java)
                }else if (SPCommon.getInt("type",0)==-1){
                    startActivity(LessorActivity ::class.java)
                }else{
                    startActivity(LoginActivity::class.java)
                }
            } else {
                startActivity(LoginActivity::class.java)
            }
            // Finishing the splash keeps it out of the back stack.
            finish()
        }, 1800)
    }





}
