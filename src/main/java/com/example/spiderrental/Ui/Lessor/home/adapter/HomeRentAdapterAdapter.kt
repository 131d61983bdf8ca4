/*
 * Binds one tag string into a TextView inside a nested list and colours it by the tag's position.
 * It uses the same five colour and background pairs as HomeRentAdapter.
 */
package com.example.spiderrental.Ui.Lessor.home.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.R

/**
 * 共租数据的标签
 */
class HomeRentAdapterAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_item_home_list) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        val textName = helper?.getView<TextView>(R.id.TvItemItemHomeList)
        textName?.text = item
        // The !! below throws if the holder is null.
        val position = helper?.layoutPosition
        // Adding 1 before the modulo shifts the palette by one compared with HomeRentAdapter.
        // Position 0 gives 1 (green), position 4 gives 0 (blue), and position 5 wraps back to
        // green. So the first tag here is green, not blue.
        when((position!! + 1)%5){
            0 ->{
                textName?.background = mContext.resources.getDrawable(R.drawable.bg_tag_text_blue)
                textName?.setTextColor(Color.parseColor("#17A9F5"))
            }
            1->{
                textName?.background = mContext.resources.getDrawable(R.drawable.bg_tag_text_green)
                textName?.setTextColor( Color.parseColor("#15D98D"))
            }
            2->{
                textName?.background = mContext.resources.getDrawable(R.drawable.bg_tag_text_yellow)
                textName?.setTextColor( Color.parseColor("#FFBB13"))
            }
            3->{
                textName?.background = mContext.resources.getDrawable(R.drawable.bg_tag_text_purple)
                textName?.setTextColor( Color.parseColor("#1324FF"))
            }
            4->{
                textName?.background = mContext.resources.getDrawable(R.drawable.bg_tag_text_orange)
                textName?.setTextColor( Color.parseColor("#EC6412"))
            }
        }
    }
}
