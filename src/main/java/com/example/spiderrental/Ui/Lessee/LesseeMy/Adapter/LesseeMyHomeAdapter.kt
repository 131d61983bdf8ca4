/*
 * Lays out the menu entries of the lessee's "My" page and decides what a tap does from the row
 * position alone. Positions 1, 2, 5 and 6 open activities from here, 3 and 4 go to listener, and
 * position 0 or anything past 6 does nothing. The data list must therefore keep this order.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import android.content.Intent
import android.os.Bundle

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.BankCardActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyFeedbackActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyReviewActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ProblemSolvingActivity
import com.example.spiderrental.Util.ItemOnClickListenter

class LesseeMyHomeAdapter : BaseQuickAdapter<ImgText, BaseViewHolder>(R.layout.item_my_fragment_imgtext) {

    /**
     * Receives taps only for positions 3 and 4; while it is null those taps are ignored.
     */
    var listener: ItemOnClickListenter<ImgText>? =null



    override fun convert(helper: BaseViewHolder?, item: ImgText?) {
        helper?.setText(R.id.ItemImageText,item?.text)
        helper!!.apply {

            itemView.setOnClickListener {
                // layoutPosition is read at tap time, so inserting or removing a row ahead of the
                // others moves every later entry onto a different action.
                when((layoutPosition)){
                    6 -> mContext.startActivity(Intent(mContext, MyFeedbackActivity::class.java))
                    5 ->  mContext.startActivity(Intent(mContext,ProblemSolvingActivity::class.java))
                    4-> if(listener!=null)
                        listener?.ItemOnClick(helper.itemView!!,item,4)
                    3-> if(listener!=null)
                        listener?.ItemOnClick(helper.itemView!!,item,3)
                    2 -> mContext.startActivity(Intent(mContext,MyReviewActivity::class.java))
                    1 -> {
                        val bundle= Bundle()
                        bundle.putString("blank_form_type","blank_management")
                        mContext.startActivity(Intent(mContext,BankCardActivity::class.java).putExtras(bundle))
                    }
                }
            }
        }
    }
}
