/*
 * Shows one refund request read-only. On view setup it titles the toolbar, then copies the reason,
 * money, other text, time and status strings from the launching Intent's extras into text views.
 * It shows the extra-detail row only for one specific reason value. Clicks and data loading are
 * empty, and the BaseModel is never observed.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.View.MyToolBar

class RefundDetailsActivity : BaseActivity<BaseModel>() {

    override fun initClick() {
    }

    override fun GetClass(): Class<*> = BaseModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_refund_details

    override fun initData() {
    }

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar)
                .setTitleColor(R.color.hl_6x3)
                .setTitleSize(18)
                .setTitleText("退款申请").setBackFinish()
        // Without extras the text views keep their layout defaults, but the toolbar above is still
        // set up.
        if (intent.extras == null) {
            return
        } else {

            findViewById<TextView>(R.id.mTvReason).text = intent.extras?.getString("reason")
            // The money extra gets a currency sign prefixed, so "120" displays as ￥120.
            findViewById<TextView>(R.id.mTvMoney).text = "￥" + intent.extras?.getString("money")
            findViewById<TextView>(R.id.mTvOther).text = intent.extras?.getString("other").toString()
            findViewById<TextView>(R.id.mTvTime).text = intent.extras?.getString("time")
            findViewById<TextView>(R.id.mTvType).text = intent.extras?.getString("status")
            // The extra-detail row is visible only when the reason equals this exact literal; any
            // other reason, or none, hides it.
            if (intent.extras?.getString("reason") == "其他") {
                findViewById<LinearLayout>(R.id.Other).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.Other).visibility = View.GONE
            }

        }
    }
}
