/*
 * Sends a typed feedback message for the signed-in member and closes the screen once the view
 * model reports completion. The submit click checks the input and calls getfeedback, and the
 * observer set up in initData shows the success toast and finishes.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import androidx.lifecycle.Observer

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.MyFeedbackVM

import kotlinx.android.synthetic.main.activity_my_feedback.*

class MyFeedbackActivity : BaseActivity<MyFeedbackVM>() {
    override fun GetClass(): Class<*> {
        return MyFeedbackVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_feedback
    }

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar).setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("意见反馈").setBackFinish()
    }

    override fun initClick() {
        mTvFeedbackSubmit.setOnClickListener {
            // An empty message is rejected with a toast and no request is made.
            if (mEtFeedbackMsg.text.isEmpty()){
                ToastUtil.show("请输入内容")
                return@setOnClickListener
            }
            // The member id comes from shared preferences and falls back to -1 when none is
            // stored.
            model.getfeedback(mContext, SPCommon.getInt("id",-1), mEtFeedbackMsg.text.toString())
        }
    }

    override fun initData() {

        // Any emission from getDataNull counts as success, whatever its value.
        model.getDataNull().observe(this, Observer {
            ToastUtil.show("反馈成功")
            finish()
        })
    }
}
