/*
 * Binds headline items into list rows and starts HeadlineDetailsActivity on tap, passing the
 * item's id as "ID" and its time as "time".
 */
package com.example.spiderrental.Ui.Lessee.LesseeHome.adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.Headline
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeHome.activity.HeadlineDetailsActivity
import com.example.spiderrental.Util.GlideHelper

/**
 * Headline rows: title, time and thumbnail. A tap opens the article with its id and time.
 */
class HeadlineAdapter : BaseQuickAdapter<Headline, BaseViewHolder>(R.layout.item_headline) {
    override fun convert(helper: BaseViewHolder?, item: Headline?) {
        // A null holder or item leaves the recycled row with whatever it showed before.
        if (helper == null || item == null) return
        helper.setText(R.id.ItemHeadlineTlt, item.title)
        helper.setText(R.id.ItemHeadlineTime, item.time)
        // imageUrl, defined in HomeSearchAdapter.kt, puts the backend base URL in front of
        // relative thumb paths.
        GlideHelper.setPsth(imageUrl(item.thumb), helper.getView(R.id.ItemHeadlineImg))
        // Each bind replaces the listener, so a recycled row opens the article it currently shows.
        helper.itemView.setOnClickListener {
            mContext.startActivity(
                Intent(mContext, HeadlineDetailsActivity::class.java)
                    .putExtra("ID", item.id).putExtra("time", item.time)
            )
        }
    }
}
