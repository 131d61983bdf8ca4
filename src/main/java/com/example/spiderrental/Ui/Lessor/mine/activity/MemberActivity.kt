/*
 * Shows the membership price and an HTML description from LessorMemberVM, then opens
 * MemberPayActivity with that price. initEventAndView sets up the top bar and requests getvipindex
 * for the stored "id" (default 0). The observer in initData fills the price text and the WebView
 * and stores money. initClick reads the "Vip" extra to decide whether to go on to payment.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.LessorMemberVM
import com.qmuiteam.qmui.widget.QMUITopBar

class MemberActivity : BaseActivity<LessorMemberVM>(){

    /**
     * money stays -1 until the observer runs, so tapping open before the response arrives passes
     * -1 to the pay screen.
     */
    var money = -1

    override fun GetClass(): Class<*> {
        return LessorMemberVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_member
    }

    override fun initEventAndView() {
        findViewById<QMUITopBar>(R.id.topBar).setTitle("开通会员")
        findViewById<QMUITopBar>(R.id.topBar)
            .addLeftBackImageButton().setOnClickListener { v -> finish() }
        model.getvipindex(mContext,SPCommon.getInt("id",0))
    }

    override fun initData() {
        model.lessorMemberBean.observe(this, Observer {
            findViewById<TextView>(R.id.price).setText("￥"+it.getMoney())
            // With a null base URL and the text/html type, the body string is rendered directly as
            // markup.
            findViewById<WebView>(R.id.webview).loadDataWithBaseURL(null,it.getBody().toString(),"text/html","utf-8",null)
            money = it.money
        })
    }

    override fun initClick() {
        findViewById<TextView>(R.id.open).setOnClickListener{
            // A missing "Vip" extra reads as -1 and only shows a toast. Values 0 and 1 both pass
            // money in a bundle to MemberPayActivity, and any other value does nothing.
            if (intent.getIntExtra("Vip",-1)==-1){
                ToastUtil.show("处理错误，请重新打开")
            }else if (intent.getIntExtra("Vip",-1)==0){
                val bundle = Bundle()
                bundle.putInt("money",money)
                startActivity(MemberPayActivity::class.java,bundle)
            }else if (intent.getIntExtra("Vip",-1)==1){
                val bundle = Bundle()
                bundle.putInt("money",money)
                startActivity(MemberPayActivity::class.java,bundle)

            }
        }
    }


}
