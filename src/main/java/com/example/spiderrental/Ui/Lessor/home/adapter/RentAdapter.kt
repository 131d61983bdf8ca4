/*
 * Lists string items in the rent layout without using each string's value; tapping any row opens
 * RentDetailActivity.
 */
package com.example.spiderrental.Ui.Lessor.home.adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.home.activity.RentDetailActivity
import android.view.View

class RentAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_rent_data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The intent carries no extras, so the detail screen gets no data about which row
                // was tapped.
                mContext.startActivity(Intent(mContext,RentDetailActivity::class.java))
            }
        })
    }

}
