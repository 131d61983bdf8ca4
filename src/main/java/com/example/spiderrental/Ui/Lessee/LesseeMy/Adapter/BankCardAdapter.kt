/*
 * Shows each saved bank card with its opening bank and card number, cycles three card backgrounds
 * by row position, and passes row taps to an optional listener set through the field or
 * setlistenter.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LessorBankListBean
import com.example.spiderrental.R
import com.example.spiderrental.Util.ItemOnClickListenter

class BankCardAdapter : BaseQuickAdapter<LessorBankListBean, BaseViewHolder>(R.layout.item_bank_card) {
    var listenter:ItemOnClickListenter<LessorBankListBean>? = null


     /**
      * Has the same effect as assigning listenter directly; passing null stops taps being
      * forwarded.
      */
     fun  setlistenter(listener:ItemOnClickListenter<LessorBankListBean>?){
         this.listenter=listener
     }

    override fun convert(helper: BaseViewHolder?, item: LessorBankListBean?) {
        helper?.setText(R.id.LesseeItemOpenBank,item?.opening_bank)
        helper?.setText(R.id.LesseeItemCardNumber,item?.card)
        helper?.itemView?.setOnClickListener {
            if (listenter!=null){
                // The position is read when the tap happens, not when the row was bound.
                listenter?.ItemOnClick(it,item,helper!!.layoutPosition)
            }
        }

        val BankAll = helper?.getView<ConstraintLayout>(R.id.itemBankAll)
        // Backgrounds repeat every three rows: position 0 gives (0+1)%3=1 and card_bg_two,
        // position 1 gives card_bg_three, position 2 gives card_bg, and position 3 starts over.
        when ((helper?.layoutPosition!! +1)%3){
            0 -> BankAll?.background = mContext.resources.getDrawable(R.drawable.card_bg)
            1 -> BankAll?.background = mContext.resources.getDrawable(R.drawable.card_bg_two)
            2 -> BankAll?.background = mContext.resources.getDrawable(R.drawable.card_bg_three)
        }

    }
}
