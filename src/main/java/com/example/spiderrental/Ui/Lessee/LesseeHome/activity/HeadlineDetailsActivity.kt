/*
 * Shows one headline's title and HTML body, fetched by the "ID" intent extra, together with the
 * "time" extra. The body is rendered in a WebView as UTF-8 HTML.
 */
package com.example.spiderrental.Ui.Lessee.LesseeHome.activity

import android.view.View
import androidx.lifecycle.Observer
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.ViewModel.HeadlineDetailsVM
import kotlinx.android.synthetic.main.activity_headline_details.*

class HeadlineDetailsActivity : BaseActivity<HeadlineDetailsVM>() {
    override fun GetClass(): Class<HeadlineDetailsVM>? {
        return HeadlineDetailsVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_headline_details
    }

    override fun initData() {
        model.headlines.observe(this, Observer { t -> tlt.text=t.title
            // Matches the utf-8 encoding passed to loadDataWithBaseURL below.
            webview.settings.defaultTextEncodingName="utf-8"
            // A null base URL means the page has no origin, so the HTML cannot resolve relative
            // links or images.
            webview.loadDataWithBaseURL(null,"${t.content}", "text/html", "utf-8",null)
        })
    }

    override fun initEventAndView() {
        // Without an ID extra the method returns early, so there is no back button, no title and
        // no request.
        if (intent.getIntExtra("ID",-1)==-1)return
        toolBar.addLeftBackImageButton().setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        toolBar.setTitle("蜘蛛头条")
        // The result arrives through the headlines observer registered in initData.
        model.getHeadLinesView(this,intent.getIntExtra("ID",-1))
        time.text=intent.getStringExtra("time")
    }

    override fun initClick() {
    }


}
