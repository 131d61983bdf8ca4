/*
 * Loads each image path in the list into its row's image view through GlideHelper.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper

class ImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image) {
    override fun convert(helper: BaseViewHolder?, item: String?) {

        // A path starting with "http" is used as is; any other path is appended to the image
        // server prefix, and a null item throws on the !!.
        GlideHelper.setPsth(if (item?.startsWith("http")!!) item else "http://image-server.example"+item,helper?.getView(R.id.ItemIvConfirmation))
    }
}
