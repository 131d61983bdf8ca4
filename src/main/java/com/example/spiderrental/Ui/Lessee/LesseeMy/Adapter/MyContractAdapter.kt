/*
 * Binds one contract row per PendingContractBean.DataBean: house picture, optional member avatar
 * and name, validity period, house details, monthly rent, a personal or company badge, up to three
 * highlight tags and an optional photo grid. The type field picks between two button layouts. One
 * has a single signing button; the other has comment, refund, download and view buttons plus a
 * refund status label. Set type and the listener before rows are bound, because convert reads both
 * on every bind, and all four buttons report clicks through that one listener with the row's item
 * and position.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.PendingContractBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.ItemOnClickListenter

class MyContractAdapter() : BaseQuickAdapter<PendingContractBean.DataBean, BaseViewHolder>(R.layout.item_my_contract) {
    /**
     * Receives clicks from all four row buttons; while it is null, clicks do nothing.
     */
    var listenter: ItemOnClickListenter<PendingContractBean.DataBean>? = null
    /**
     * 0 selects the signing layout; any other value, including the default -1, selects the layout
     * with refund, comment, download and view buttons.
     */
    var type = -1  //标识合同

    fun setlistenter(listenter: ItemOnClickListenter<PendingContractBean.DataBean>?) {
        this.listenter = listenter
    }

    override fun convert(helper: BaseViewHolder?, item: PendingContractBean.DataBean?) {
        // Badge view whose child icon and title are filled from is_personal further down.
        val parent: LeftTextView? = helper?.getView(R.id.is_mode)
        // Relative paths get a fixed media host prefix, while any value starting with "http"
        // (https included) is used as is; house.litpic must be non-null because of the !!.
        GlideHelper.setPsth(if (item?.house?.litpic?.startsWith("http")!!) item?.house?.litpic else "http://media.example" + item?.house?.litpic, helper?.getView(R.id.Item_mLogo))
        // Avatar and name are set only when a member is attached.
        if (item?.member != null) {
            GlideHelper.setRoundPsth(if (item?.member?.litpic?.startsWith("http")!!) item?.member?.litpic else "http://media.example" + item?.member?.litpic, helper?.getView(R.id.mLogo))
            helper?.setText(R.id.mName, item?.member?.name.toString())
        }

        helper?.setText(R.id.mTime, "合同有效期:" + item?.start_time + "至" + item?.end_time)
        helper?.setText(R.id.mLocation, item?.house?.title)
        helper?.setText(R.id.mTvDetail, item?.house?.area + "/" + item?.house?.apartment + "/" + item?.house?.dir + "/" + item?.house?.title_floor)

        helper?.setText(R.id.mAmount, item?.house?.money.toString() + "元/月")
        val ContentStatus: TextView? = helper?.getView(R.id.ContentStatus)
        // Hidden first on every bind so a recycled row does not keep an earlier status; only the
        // refund branch below shows it again.
        ContentStatus?.visibility = View.GONE


        parent?.findViewById<TextView>(R.id.title)?.text = item?.house?.is_personal + ""

        // Exact match against the personal label; any other value, null included, gets the company
        // icon and green text.
        if (item?.house?.is_personal == "个人") {
            parent?.findViewById<ImageView>(R.id.icon)?.setImageResource(R.mipmap.personal)
            parent?.findViewById<TextView>(R.id.title)?.setTextColor(Color.parseColor("#EAE4A7"))
        } else {
            parent?.findViewById<ImageView>(R.id.icon)?.setImageResource(R.mipmap.company)
            parent?.findViewById<TextView>(R.id.title)?.setTextColor(Color.parseColor("#5B9E34"))
        }

        // Splits the highlight list and drops empty entries, e.g. "a,,b," gives ["a","","b",""]
        // and then ["a","b"]; an empty bright_spot gives [""] and ends empty, which hides all
        // tags. bright_spot must be non-null.
        var spot: List<String> = item?.house?.bright_spot?.split(",")!!
        // Each -= builds a new list without the first empty entry, so one removal per empty entry
        // found still clears them all while the loop walks down from the end.
        for (i in spot.size - 1 downTo 0) {
            if (spot[i].isEmpty()) {
                spot -= ""
            }
        }


        // Only the first three tags are shown and the rest are ignored; unused slots are made
        // invisible so a recycled row shows no old tags.
        if (spot.size >= 3) {
            helper?.setText(R.id.Item_home_flag1, spot[0])
            helper?.setText(R.id.Item_home_flag2, spot[1])
            helper?.setText(R.id.Item_home_flag3, spot[2])
            helper?.setVisible(R.id.Item_home_flag1, true)
            helper?.setVisible(R.id.Item_home_flag2, true)
            helper?.setVisible(R.id.Item_home_flag3, true)
        } else if (spot.size == 2) {
            helper?.setText(R.id.Item_home_flag1, spot[0])
            helper?.setText(R.id.Item_home_flag2, spot[1])
            helper?.setVisible(R.id.Item_home_flag1, true)
            helper?.setVisible(R.id.Item_home_flag2, true)
            helper?.setVisible(R.id.Item_home_flag3, false)
        } else if (spot.size == 1) {
            helper?.setText(R.id.Item_home_flag1, spot[0])
            helper?.setVisible(R.id.Item_home_flag1, true)
            helper?.setVisible(R.id.Item_home_flag2, false)
            helper?.setVisible(R.id.Item_home_flag3, false)
        } else {
            helper?.setVisible(R.id.Item_home_flag1, false)
            helper?.setVisible(R.id.Item_home_flag2, false)
            helper?.setVisible(R.id.Item_home_flag3, false)
        }

        // setGone with false makes these views GONE; the other branch sets them VISIBLE again with
        // setVisible, so a recycled row can switch between the two layouts.
        if (type == 0) {
            helper?.getView<TextView>(R.id.ItemCollectionCancel)?.background = mContext.resources.getDrawable(R.drawable.bg_cancel_reservation_yes)
            helper?.getView<TextView>(R.id.ItemCollectionCancel)?.setTextColor(mContext.resources.getColor(R.color.white))
            helper?.setText(R.id.ItemCollectionCancel, "签约合同")
            helper?.setGone(R.id.ItemCollectionRefund, false)
            helper?.setGone(R.id.mTvHousePs, false)
            helper?.setGone(R.id.mRecyclerList, false)
            helper?.setGone(R.id.Download, false)
            helper?.setGone(R.id.lookOver, false)

        } else {
            helper?.setVisible(R.id.ItemCollectionRefund, true)
            helper?.getView<TextView>(R.id.ItemCollectionCancel)?.background = mContext.resources.getDrawable(R.drawable.bg_yellow_frame)
            helper?.getView<TextView>(R.id.ItemCollectionCancel)?.setTextColor(mContext.resources.getColor(R.color.text_yellow))
            // A count of 0 offers the comment action; any other count shows the already-commented
            // label. count must be non-null.
            if (item?.count!! == 0) {
                helper?.setText(R.id.ItemCollectionCancel, "我要评论")
            } else {
                helper?.setText(R.id.ItemCollectionCancel, "已评论")
            }
            helper?.setVisible(R.id.Download, true)
            helper?.setVisible(R.id.lookOver, true)

            if (item?.refund != null) {
                // Status 0 and 1 both offer refund details, with pending or approved text; any
                // other status, null included, lets the user apply again and shows the refused
                // text.
                when (item?.refund?.status) {
                    0 -> {
                        helper?.setText(R.id.ItemCollectionRefund, "退款详情")
                        helper?.setVisible(R.id.ContentStatus, true)
                        helper?.setText(R.id.ContentStatus, "申请中")
                    }
                    1 -> {
                        helper?.setText(R.id.ItemCollectionRefund, "退款详情")
                        helper?.setVisible(R.id.ContentStatus, true)
                        helper?.setText(R.id.ContentStatus, "审核通过")
                    }
                    else -> {
                        helper?.setText(R.id.ItemCollectionRefund, "申请退款")
                        helper?.setVisible(R.id.ContentStatus, true)
                        helper?.setText(R.id.ContentStatus, "拒绝退款")

                    }
                }
            } else {
                // With no refund record the button offers to apply and the status label stays
                // hidden.
                helper?.setText(R.id.ItemCollectionRefund, "申请退款")
                helper?.setVisible(R.id.ContentStatus, false)
            }
        }

        // Photos are a comma list shown four per row. Any non-null value shows the note and the
        // list again outside the signing layout, and an empty string empties the list. Only null
        // hides them.
        if (item?.litpic != null) {
            helper?.setGone(R.id.mTvHousePs, type != 0)
            helper?.setGone(R.id.mRecyclerList, type != 0)
            if (item?.litpic?.isNotEmpty()!!) {
                val photos = item?.litpic!!.split(",")
                val adapter = ImageAdapter()
                helper?.getView<RecyclerView>(R.id.mRecyclerList)?.layoutManager = GridLayoutManager(mContext, 4)
                helper?.getView<RecyclerView>(R.id.mRecyclerList)?.adapter = adapter
                adapter.setNewData(photos)
            } else {
                // Dropping the adapter clears photos left over from a previously bound row.
                helper?.getView<RecyclerView>(R.id.mRecyclerList)?.adapter = null
            }
        } else {
            helper?.setGone(R.id.mTvHousePs, false)
            helper?.setGone(R.id.mRecyclerList, false)
        }


        // The clicked view is passed on so the listener can tell the four buttons apart;
        // layoutPosition is read at click time, not at bind time.
        helper?.getView<TextView>(R.id.ItemCollectionCancel)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listenter?.ItemOnClick(v, item, helper!!.layoutPosition)
            }
        })
        helper?.getView<TextView>(R.id.ItemCollectionRefund)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listenter?.ItemOnClick(v, item, helper!!.layoutPosition)
            }
        })
        helper?.getView<TextView>(R.id.Download)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listenter?.ItemOnClick(v, item, helper!!.layoutPosition)
            }
        })
        helper?.getView<TextView>(R.id.lookOver)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listenter?.ItemOnClick(v, item, helper!!.layoutPosition)
            }
        })
    }

}
