/*
 * Shows the screen for opening a membership. On start it asks the view model for member info for
 * the stored user id. When that data arrives, it fills the price label, renders the returned body
 * as HTML in the WebView and keeps the price in money. Tapping the open button forwards that price
 * to VipPayActivity, but only when the launching intent carried a "Vip" extra of 0 or 1.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.LessorMemberVM

class VipOpenActivity : BaseActivity<LessorMemberVM>() {
    /**
     * Stays -1 until lessorMemberBean first delivers, so a tap before the data loads forwards -1
     * as the price.
     */
    var money=-1
    override fun GetClass(): Class<LessorMemberVM> {
        return LessorMemberVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_open
    }

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar).setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("开通会员").setBackFinish()
        // Falls back to id 0 when no id is stored.
        model.getvipindex(mContext, SPCommon.getInt("id",0))
    }

    override fun initData() {
        model.lessorMemberBean.observe(this,{
            findViewById<TextView>(R.id.OpenVipMoney).text="￥"+it.money
            findViewById<WebView>(R.id.webview).loadDataWithBaseURL(null, it.body.toString(),
                    "text/html", "utf-8", null)
            money= it.money
        })
    }

    override fun initClick() {
        findViewById<TextView>(R.id.OpenVipOpen).setOnClickListener {
            // A missing "Vip" extra reads as -1 and only shows a toast. Any value other than -1, 0
            // or 1 makes the tap do nothing.
            if(intent.getIntExtra("Vip",-1)==-1){
                ToastUtil.show("处理错误，请重新打开")
            }else if(intent.getIntExtra("Vip",-1)==0){
                startActivity(VipPayActivity::class.java, Bundle().apply {
                    putInt("money",money)
                })
            }else if(intent.getIntExtra("Vip",-1)==1){
                startActivity(VipPayActivity::class.java, Bundle().apply {
                    putInt("money",money)
                })
            }
        }
    }


}
