/*
 * Binds each rent listing into a card with its description, location text, avatar, nickname, a row
 * of coloured tag views, and a click that opens RentDetailActivity. convert collects up to five
 * non-empty fields into a list in a fixed order. It then asks createNewFlexItemTextView for one
 * TextView per entry. Each tag's colour depends on its position in that list, not on which field
 * it came from. The FlexboxLayout is emptied before tags are added, because a reused holder still
 * holds the previous item's views.
 */
package com.example.spiderrental.Ui.Lessor.home.adapter

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.HomeRecommendBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.home.activity.RentDetailActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper
import com.google.android.flexbox.FlexboxLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import java.util.ArrayList

/**
 * 共租数据适配器
 */
class HomeRentAdapter : BaseQuickAdapter<HomeRecommendBean.ListBean, BaseViewHolder>(R.layout.item_rent_data) {
    override fun convert(helper: BaseViewHolder?, item: HomeRecommendBean.ListBean?) {
        helper?.setText(R.id.tvNeedDesc, item?.describe)
        // Rebuilt on every bind, and the order of the adds below decides which colour each tag
        // gets.
        val mChildRecommendDatas: MutableList<String> = ArrayList()

        val leftTextView = helper?.getView<LeftTextView>(R.id.tvLoc)
        // Region and area are joined with no separator, so region "A" and area "B" show as "AB".
        leftTextView?.findViewById<TextView>(R.id.title)?.text = "${item?.region}${item?.house_area}"

        // A path starting with "http" (which also covers "https") is used as is. Any other path
        // gets the fixed host prefix, so "/a.png" becomes the host followed by "/a.png".
        if (item?.memberData?.litpic!=null){
          val litpic =  if (item!!.memberData!!.litpic!!.startsWith("http")) item!!.memberData!!.litpic else  "http://images.example"+item!!.memberData!!.litpic
            GlideHelper.setRoundPsth(
                litpic,
                helper?.getView(R.id.ivHead)
            )
        }else{
            // The helper is still called with an empty path, so ivHead is set on every bind, with
            // or without an avatar.
            GlideHelper.setRoundPsth(
                  "",
                helper?.getView(R.id.ivHead)
            )
        }


        helper?.setText(R.id.tvNickName, item?.username)

        val flexboxLayout = helper?.getView<FlexboxLayout>(R.id.flexBoxLayout)
        // Without this, a recycled row would show the old item's tags plus the new ones.
        flexboxLayout?.removeAllViews()

        // A field is added only when it is non-null and non-empty, so missing fields move later
        // ones forward. For example, if type and apartment are empty, region lands at index 0 and
        // is drawn blue.
        if (item?.type != null && item.type!!.isNotEmpty()) {
            mChildRecommendDatas.add(item.type!!)
        }

        if (item?.apartment != null && item.apartment!!.isNotEmpty()) {
            mChildRecommendDatas.add(item.apartment!!)
        }

        if (item?.region != null && item.region!!.isNotEmpty()) {
            mChildRecommendDatas.add(item.region!!)
        }

        if (item?.house_area != null && item.house_area!!.isNotEmpty()) {
            mChildRecommendDatas.add(item.house_area!!)
        }

        // houes_ren goes through toString(), so the tag shows its string form.
        if (item?.houes_ren != null && item.houes_ren.toString().isNotEmpty()) {
            mChildRecommendDatas.add(item.houes_ren.toString())
        }

        // At most five entries are ever added, so every index from 0 to 4 has a branch. Index 0
        // gets blue, 1 green, 2 yellow, 3 purple and 4 orange.
        for (index in mChildRecommendDatas.indices) {
            when (index) {
                0 -> flexboxLayout?.addView(
                    createNewFlexItemTextView(
                        mChildRecommendDatas[index],
                        "#17A9F5",
                        mContext.resources.getDrawable(R.drawable.bg_tag_text_blue)
                    )
                )
                1 -> flexboxLayout?.addView(
                    createNewFlexItemTextView(
                        mChildRecommendDatas[index],
                        "#15D98D",
                        mContext.resources.getDrawable(R.drawable.bg_tag_text_green)
                    )
                )
                2 -> flexboxLayout?.addView(
                    createNewFlexItemTextView(
                        mChildRecommendDatas[index],
                        "#FFBB13",
                        mContext.resources.getDrawable(R.drawable.bg_tag_text_yellow)
                    )
                )
                3 -> flexboxLayout?.addView(
                    createNewFlexItemTextView(
                        mChildRecommendDatas[index],
                        "#1324FF",
                        mContext.resources.getDrawable(R.drawable.bg_tag_text_purple)
                    )
                )
                4 -> flexboxLayout?.addView(
                    createNewFlexItemTextView(
                        mChildRecommendDatas[index],
                        "#EC6412",
                        mContext.resources.getDrawable(R.drawable.bg_tag_text_orange)
                    )
                )
            }
        }

        // The listener is set again on each bind so that it captures the current item's id.
        // item?.id is passed as the "ID" extra even when it is null.
        helper?.itemView?.setOnClickListener {
            mContext.startActivity(Intent(mContext, RentDetailActivity::class.java)
                .putExtra("ID",item?.id))
        }
    }

    /**
     * 动态创建标签
     */
    private fun createNewFlexItemTextView(content: String,color:String,drawable: Drawable): TextView {
        // Builds one tag: centred 13sp text in the given colour on the given background, 6dp side
        // padding, and a fixed 20dp height. Color.parseColor throws on a malformed colour string,
        // so callers must pass values like "#17A9F5".
        val textView = TextView(mContext)
        textView.gravity = Gravity.CENTER
        textView.text = content
        textView.textSize = 13f
        textView.setTextColor(Color.parseColor(color))
        textView.background = drawable
        // Vertical padding is zero because the 20dp height set below fixes the tag size.
        val verticalPadding: Int = QMUIDisplayHelper.dp2px(mContext, 0)
        val sidePadding: Int = QMUIDisplayHelper.dp2px(mContext, 6)
        ViewCompat.setPaddingRelative(textView, sidePadding, verticalPadding, sidePadding, verticalPadding)
        val layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, QMUIDisplayHelper.dp2px(mContext, 20))
        val margin: Int = QMUIDisplayHelper.dp2px(mContext, 6)
        // Leaves 6dp to the left, above and to the right of each tag, and nothing below it.
        layoutParams.setMargins(margin, QMUIDisplayHelper.dp2px(mContext, 6), margin, 0)
        textView.layoutParams = layoutParams
        return textView
    }
}
