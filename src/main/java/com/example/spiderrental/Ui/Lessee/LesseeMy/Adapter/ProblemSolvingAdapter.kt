/*
 * Binds FAQ items into rows showing their title, and a tap starts AnswerDetailsActivity with the
 * item's id under "id".
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.ProblemSolvingBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.AnswerDetailsActivity

/**
 * FAQ titles; a tap opens the answer (extra "id").
 */
class ProblemSolvingAdapter : BaseQuickAdapter<ProblemSolvingBean, BaseViewHolder>(R.layout.item_problem_solving) {
    override fun convert(helper: BaseViewHolder, item: ProblemSolvingBean) {
        helper.setText(R.id.mTvProblemTlt, item.title)
        // Each bind replaces the row's listener, so a recycled row opens the item it currently
        // shows.
        helper.itemView?.setOnClickListener {
            mContext.startActivity(Intent(mContext, AnswerDetailsActivity::class.java).putExtra("id", item.id))
        }
    }
}
