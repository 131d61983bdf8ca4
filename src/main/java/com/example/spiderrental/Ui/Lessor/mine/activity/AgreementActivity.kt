/*
 * Fetches the agreement HTML through AgreementVM and renders it in the same WebView layout that
 * ExternalLinkActivity uses.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.webkit.WebView
import androidx.lifecycle.Observer
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.AgreementVM

/**
 * Shows the service agreement (HTML) for the Int extra "type": 1 lessee, -1 lessor.
 */
class AgreementActivity : BaseActivity<AgreementVM>() {
    override fun GetClass(): Class<*> = AgreementVM::class.java

    override fun getLayoutId(): Int = R.layout.activity_external_link

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar).setTitleColor(R.color.hl_6x3).setTitleSize(18)
            .setTitleText("服务协议").setBackFinish()
        // The int extra defaults to 1 when absent and is sent as a string, so -1 becomes "-1".
        model.getAgreement(mContext, intent.getIntExtra("type", 1).toString())
    }

    override fun initData() {
        model.AgreementBeans.observe(this, Observer {
            // Each AgreementBeans update replaces the page with its content, loaded as UTF-8 HTML.
            findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, it.content, "text/html", "utf-8", null)
        })
    }

    override fun initClick() {
    }
}
