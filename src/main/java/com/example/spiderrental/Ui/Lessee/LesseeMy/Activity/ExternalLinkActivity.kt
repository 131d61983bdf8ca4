/*
 * Opens a web page in an embedded WebView, titled from the "tlt" extra and loaded from the "url"
 * extra. It does no view-model work of its own.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.webkit.WebView
import android.webkit.WebViewClient
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.View.MyToolBar

/**
 * Shows an external service page: extra "tlt" is the title, extra "url" the address to load.
 */
class ExternalLinkActivity : BaseActivity<BaseModel>() {
    override fun GetClass(): Class<*> = BaseModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_external_link

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar).setTitleColor(R.color.hl_6x3).setTitleSize(18)
            .setTitleText(intent.getStringExtra("tlt")).setBackFinish()
        val webView = findViewById<WebView>(R.id.webView)
        // JavaScript is turned on so that script-driven pages can run.
        webView.settings.javaScriptEnabled = true
        // Links keep opening inside this page instead of an outside browser.
        webView.webViewClient = WebViewClient()
        // A missing url extra loads an empty string instead of passing null.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun initData() {
    }

    override fun initClick() {
    }
}
