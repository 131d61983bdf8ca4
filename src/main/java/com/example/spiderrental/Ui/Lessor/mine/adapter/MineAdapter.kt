/*
 * Fills each ImgText row with its text and routes a tap by the row's layout position at tap time.
 * Three positions start screens directly from mContext. Every other position goes to the listener
 * set with setListener, which gets the position so it can branch the same way. Positions count the
 * header, so adding or removing a header or reordering the ImgText list changes which screen each
 * row opens.
 */
package com.example.spiderrental.Ui.Lessor.mine.adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyFeedbackActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ProblemSolvingActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.ReviewActivity
import com.example.spiderrental.Util.ItemOnClickListenter

/**
 * The "Mine" tab's rows under its one header, so the first row has layout position 1:
 * 1 reviews, 4 answers, 5 feedback open here; the others go to the listener with their position.
 */
class MineAdapter : BaseQuickAdapter<ImgText, BaseViewHolder>(R.layout.item_my_fragment_imgtext) {
    /**
     * Null until setListener is called; taps not routed in the when block then do nothing.
     */
    private var listener: ItemOnClickListenter<ImgText>? = null

    fun setListener(listener: ItemOnClickListenter<ImgText>) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: ImgText) {
        helper.setText(R.id.ItemImageText, item.text)
        helper.itemView.setOnClickListener {
            // Example: the third ImgText sits at position 3, after the header. It matches no
            // branch, so it goes to the listener with 3.
            when (helper.layoutPosition) {
                1 -> mContext.startActivity(Intent(mContext, ReviewActivity::class.java))
                4 -> mContext.startActivity(Intent(mContext, ProblemSolvingActivity::class.java))
                5 -> mContext.startActivity(Intent(mContext, MyFeedbackActivity::class.java))
                else -> listener?.ItemOnClick(it, item, helper.layoutPosition)
            }
        }
    }
}
