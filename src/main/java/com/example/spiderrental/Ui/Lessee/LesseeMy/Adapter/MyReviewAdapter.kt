/*
 * Binds review items into rows with a round avatar, name, score, comment, time and any reply.
 * setType chooses between written mode (1, the default) and received mode (2). Only mode 2 offers
 * the reply action, which starts ReplyReviewActivity with the review's id and user_id.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Api.ConstantsKey
import com.example.spiderrental.Bean.LessorReviewBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ReplyReviewActivity
import com.example.spiderrental.Util.GlideHelper

/**
 * Reviews: type 1 the ones the user wrote, type 2 the ones the user received. A received review
 * without a reply offers "回复", which opens ReplyReviewActivity with its id and user_id.
 */
class MyReviewAdapter : BaseQuickAdapter<LessorReviewBean, BaseViewHolder>(R.layout.item_my_review) {
    private var type = 1

    /**
     * The type is read at bind time, so rows already on screen keep the old mode until they are
     * bound again.
     */
    fun setType(type: Int) {
        this.type = type
    }

    override fun convert(helper: BaseViewHolder, item: LessorReviewBean) {
        val litpic = item.litpic ?: ""
        GlideHelper.setRoundPsth(if (litpic.startsWith("http")) litpic else ConstantsKey.BaseUrl + litpic, helper.getView(R.id.mIvReviewPs))
        helper.setText(R.id.mTvReviewName, item.name)
        helper.setText(R.id.mTvReviewScore, "评分：${item.score}")
        helper.setText(R.id.mTvReviewComment, item.comment)
        helper.setText(R.id.mTvReviewTime, item.time)
        helper.setText(R.id.mTvReviewReply, "回复：${item.huifu}")
        // The reply line appears only when huifu has text; null or empty hides it.
        helper.setGone(R.id.mTvReviewReply, !item.huifu.isNullOrEmpty())
        // For example, type 2 with an empty huifu shows the reply button, while type 1, or any
        // review already answered, hides it.
        helper.setGone(R.id.mTvReviewToReply, type == 2 && item.huifu.isNullOrEmpty())
        helper.getView<android.view.View>(R.id.mTvReviewToReply)?.setOnClickListener {
            mContext.startActivity(Intent(mContext, ReplyReviewActivity::class.java)
                .putExtra("id", item.id).putExtra("user_id", item.user_id))
        }
    }
}
