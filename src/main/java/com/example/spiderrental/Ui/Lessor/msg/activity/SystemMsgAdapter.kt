/*
 * Binds each system message to item_system_msg, with its text, its time and a red dot that every
 * row hides.
 */
package com.example.spiderrental.Ui.Lessor.msg.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.SystemBean
import com.example.spiderrental.R

class SystemMsgAdapter: BaseQuickAdapter<SystemBean.ListBean, BaseViewHolder>(R.layout.item_system_msg) {
    override fun convert(helper: BaseViewHolder?, item: SystemBean.ListBean?) {

        // A null item or field passes null, which the TextView shows as empty text.
        helper?.setText(R.id.name,item?.message)
        helper?.setText(R.id.time,item?.time)
        // The flag is visibility, so false removes the red dot on every row, whatever the item
        // holds.
        helper?.setGone(R.id.red_point,false)

    }
}
