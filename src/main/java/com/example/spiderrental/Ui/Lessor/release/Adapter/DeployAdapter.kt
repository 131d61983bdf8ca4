/*
 * Binds each ImgText to a row with a label and one of two icons, chosen by the item's isSelect
 * flag. Tapping the row flips that flag and rebinds only that position, so the other icon is
 * drawn.
 */
package com.example.spiderrental.Ui.Lessor.release.Adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper

class DeployAdapter : BaseQuickAdapter<ImgText, BaseViewHolder>(R.layout.item_house_configuration) {

    override fun convert(helper: BaseViewHolder?, item: ImgText?) {
        // The item, its isSelect flag and the icon path used for the current state must be
        // non-null; the !! operators throw during binding otherwise.
        if (item?.isSelect!!) {
            GlideHelper.setPsth(item.deployOk!!, helper?.getView<ImageView>(R.id.mIvIcon))
        } else {
            GlideHelper.setPsth(item.deployNo!!, helper?.getView<ImageView>(R.id.mIvIcon))
        }
        helper?.setText(R.id.mTvTlt, item?.text)
        // toggle the selection and redraw this item
        helper?.itemView?.setOnClickListener {
            item?.isSelect = !item?.isSelect!!
            // layoutPosition is read when the tap happens, not when the row was bound, so the
            // correct row is refreshed after items move.
            notifyItemChanged(helper.layoutPosition)
        }
    }

}
