/*
 * Gives each row of the item_home_search layout a click listener that opens HouseDetailsActivity
 * with a plain intent carrying no extras, so every row leads to the same screen whatever its
 * string holds.
 */
package com.example.spiderrental.Ui.Lessee.LesseeNearby.Adapter

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.HouseDetailsActivity

class LesseeNearbyAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_home_search) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.itemView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                mContext.startActivity(Intent(mContext, HouseDetailsActivity::class.java))
            }
        })
    }

}
