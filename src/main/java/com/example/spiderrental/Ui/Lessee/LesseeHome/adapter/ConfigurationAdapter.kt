/*
 * Binds amenity items into grid cells, choosing the icon and text colour by each item's isSelect
 * flag.
 */
package com.example.spiderrental.Ui.Lessee.LesseeHome.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper

/**
 * Read-only amenity grid of the house details: the house's amenities (isSelect) show the
 * deployOk icon, the others the deployNo icon with a greyed name.
 */
class ConfigurationAdapter : BaseQuickAdapter<ImgText, BaseViewHolder>(R.layout.item_house_configuration) {
    override fun convert(helper: BaseViewHolder?, item: ImgText?) {
        // A null item or a null flag counts as not selected, so the cell gets the deployNo icon
        // and grey text.
        val has = item?.isSelect == true
        GlideHelper.setPsth(if (has) item?.deployOk else item?.deployNo, helper?.getView(R.id.mIvIcon))
        helper?.setText(R.id.mTvTlt, item?.text)
        // Dark #333333 for a selected amenity, light #BBBBBB otherwise.
        helper?.setTextColor(R.id.mTvTlt, Color.parseColor(if (has) "#333333" else "#BBBBBB"))
    }
}
