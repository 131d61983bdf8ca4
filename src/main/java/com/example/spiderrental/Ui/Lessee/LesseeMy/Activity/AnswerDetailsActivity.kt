/*
 * Shows one answered question chosen by the integer extra "id". The view model is asked to load
 * it, and the observer puts the title in a TextView and renders the content as HTML in a WebView.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.example.spiderrental.Bean.ProblemSolvingBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.AnswerDetailsVM
import java.net.URLEncoder

class AnswerDetailsActivity :BaseActivity<AnswerDetailsVM>(){
    override fun GetClass(): Class<AnswerDetailsVM> {
        return AnswerDetailsVM::class.java
    }

    override fun initEventAndView() {
        // Without an "id" extra the screen returns before titling the toolbar or sending any
        // request, so the observer never fires.
        if(this.intent.getIntExtra("id",-1)==-1){
            return
        }
        findViewById<MyToolBar>(R.id.toolBar)
                .setTitleColor(R.color.hl_6x3)
                .setTitleSize(18)
                .setTitleText("问题解答")
                .setBackFinish()

        model.getAnswerBean(mContext,this.intent.getIntExtra("id",-1))
    }

    override fun initData() {
        model.ProblemSolvingBeans.observe(this,object :Observer<ProblemSolvingBean>{
            override fun onChanged(t: ProblemSolvingBean) {
                findViewById<TextView>(R.id.ActivityAnswerDetailsTlt).setText(t.title)
                val webView: WebView = findViewById(R.id.webview)
                // loadData expects percent-encoding, so spaces must not stay as '+'
                val content: String = URLEncoder.encode(t.content, "UTF-8").replace("+", "%20")
                val mimeType = "text/html"
                val encoding = "UTF-8"
                // For example "<p>a b</p>" reaches loadData as "%3Cp%3Ea%20b%3C%2Fp%3E".
                webView.loadData(content,mimeType,encoding)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_answer_details
    }

    override fun initClick() {
    }
}
