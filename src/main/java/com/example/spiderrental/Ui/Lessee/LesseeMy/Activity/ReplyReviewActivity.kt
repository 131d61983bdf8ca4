/*
 * Lets a user reply to a review: the screen needs the review id extra, checks that the reply text
 * is not empty, and sends it through ReplyReviewVM with the stored member id, the user_id extra
 * and the review id. When the view model's empty-data LiveData emits, it shows a success toast and
 * closes.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.widget.EditText
import android.widget.TextView
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.ReplyReviewVM

class ReplyReviewActivity : BaseActivity<ReplyReviewVM>() {


    override fun getLayoutId() = R.layout.activity_reply_review
    override fun GetClass() = ReplyReviewVM::class.java

    override fun initEventAndView() {

        // With no id extra only the toolbar setup here is skipped.
        if (intent.getIntExtra("id",-1) == -1){return}

        findViewById<MyToolBar>(R.id.toolBar)
            .setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText("回复点评")
            .setBackFinish()

    }

    override fun initData() {
        // Any emission counts as success; this observer does not check the value.
        model.getDataNull().observe(this){
            ToastUtil.show("回复成功")
            finish()
        }
    }

    override fun initClick() {

        findViewById<TextView>(R.id.mTvReplyReview).setOnClickListener {

            if (findViewById<EditText>(R.id.ReviewMsg).text.isEmpty()){
                ToastUtil.show("请输入点评回复")
                return@setOnClickListener
            }

            // Missing ids are sent as -1, and the review id is sent as a string.
            model.ReplyReview(mContext,SPCommon.getInt("id",-1),intent.getIntExtra("user_id",-1),intent.getIntExtra("id",-1).toString(),findViewById<EditText>(R.id.ReviewMsg).text.toString())
        }
    }


}
