/*
 * Shows the about page. initEventAndView sets up the toolbar and asks AboutVM to fetch, and the
 * observer registered in initData renders the returned body as HTML in the WebView.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.webkit.WebView
import androidx.lifecycle.Observer
import com.example.spiderrental.Bean.AboutBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.AboutVM

class AboutActivity :BaseActivity<AboutVM>(){
    override fun GetClass(): Class<AboutVM> {
        return AboutVM::class.java
    }

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar)
                .setTitleColor(R.color.hl_6x3)
                .setTitleSize(18)
                .setTitleText("关于")
                .setBackFinish()
        model.getAbout(mContext)
    }

    override fun initData() {
        model.AboutBeans.observe(this,object :Observer<AboutBean>{
            override fun onChanged(bean: AboutBean) {
                val  webView:WebView = findViewById<WebView>(R.id.webView)
                // Unlike loadData, loadDataWithBaseURL takes the HTML unescaped, and the null base
                // URL means relative links in the body resolve against no site.
                webView.loadDataWithBaseURL(null, bean.body.toString(),"text/html","utf-8",null)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_external_link
    }

    override fun initClick() {

    }
}
