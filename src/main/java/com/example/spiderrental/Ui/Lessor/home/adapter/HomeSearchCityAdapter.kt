/*
 * Shows a list of CityBean rows as single-choice items: each row displays the city name with its
 * arrow hidden, colored by the item's selected flag. Tapping a row rewrites the selected flag of
 * every item, repaints the whole list and then passes the tap to the optional listener.
 */
package com.example.spiderrental.Ui.Lessor.home.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.CityBean
import com.example.spiderrental.R
import com.example.spiderrental.Util.ItemOnClickListenter

class HomeSearchCityAdapter : BaseQuickAdapter<CityBean,BaseViewHolder>(R.layout.item_my_fragment_imgtext){
    private var TYPE = -1
    private var Listener: ItemOnClickListenter<CityBean>? = null
    fun setTYPE(t: Int) { TYPE = t }
    fun getTYPE() = TYPE
    fun setListener(l: ItemOnClickListenter<CityBean>?) { Listener = l }
    override fun convert(helper: BaseViewHolder?, item: CityBean?) {
        helper?.setText(R.id.mTvInfo, item?.name)
        helper?.setGone(R.id.IvNext,false)
        if (item?.isSelected!!){
            helper?.setTextColor(R.id.mTvInfo,Color.parseColor("#FFBB13"))
        }else{
            helper?.setTextColor(R.id.mTvInfo,Color.parseColor("#333333"))
        }

        helper!!.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Only the clicked city stays selected
                for (i in 0 until data.size) {
                    // With four cities and a tap on the third, the flags become false, false,
                    // true, false.
                    data[i].isSelected = helper?.layoutPosition == i
                }
                // Repaints every row so the previously selected one returns to the gray color.
                notifyDataSetChanged()
                if (Listener != null) {
                    Listener!!.ItemOnClick(helper!!.itemView,item,helper.layoutPosition)
                }
            }

        })

    }
}
