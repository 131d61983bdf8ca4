/*
 * Builds a refund request. Reasons are loaded with getTypeBean("refund") and shown as a
 * single-choice list through the nested Adapter. If refund_id is not -1, the screen is prefilled
 * from the extras, and the reason matching the "reason" extra is checked once the list arrives.
 * Selection lives in each bean's isSelected flag plus refundMsg_id. Choosing the "其他" reason shows
 * OtherReasons, and that box's visibility decides validation and whether a comment is sent.
 * dataNull emitting closes the screen.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.view.View
import android.widget.RadioButton

import androidx.lifecycle.Observer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.RefundAddVM

import kotlinx.android.synthetic.main.activity_refund_add.*

class RefundAddActivity : BaseActivity<RefundAddVM>() {
    override fun GetClass() = RefundAddVM::class.java
    private var type: ArrayList<HomeTypeBean> = ArrayList()
    private var adapter: Adapter = Adapter()
    // Reason id sent on submit; it stays -1 until it is prefilled from "reason_id" or set by
    // tapping a reason.
    private var refundMsg_id: Int = -1

    override fun initEventAndView() {
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("退款申请")
            .setBackFinish()
        model.getTypeBean(mContext, "refund")
        // A refund_id of -1 means a new request; any other value prefills the amount, reason id
        // and comment.
        if (intent.extras.getInt("refund_id") != -1) {
            refundMsg_id = intent.extras.getInt("reason_id")
            mTvMoney.setText(intent.extras.getString("money"))

            if (intent.extras.getString("reason") == "其他") {
                OtherReasons.visibility = View.VISIBLE
                OtherReasons.setText(intent.extras.getString("comment"))
            } else {

                OtherReasons.visibility = View.GONE
            }

        }
        RecyeList.adapter = adapter
        adapter.Listener = object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean?, i: Int) {
                // Every flag is cleared first so only one reason stays checked; after the loop, i
                // is again the tapped position passed in.
                for (i in 0 until type.size) {
                    type[i].isSelected = false
                }
                type[i].isSelected = true
                adapter.notifyDataSetChanged()
                // A null bean throws here instead of leaving the previous reason id in place.
                refundMsg_id = bean?.id ?: throw NullPointerException()
                if (bean?.name == "其他") {
                    OtherReasons.visibility = View.VISIBLE
                } else {
                    OtherReasons.visibility = View.GONE
                }
            }
        }


    }

    override fun initData() {
        model.TypeBeans.observe(this, Observer {
            // Replaces the list held in type, so the click handler indexes the same objects the
            // adapter displays.
            type = it as ArrayList<HomeTypeBean>
            for (i in 0 until type.size) {
                // With no "reason" extra nothing matches, and a new request starts with no reason
                // checked.
                if (intent.extras.getString("reason") == type[i].name) {
                    type[i].isSelected = true
                }
            }
            adapter.setNewData(type)
        })
        model.dataNull.observe(this, Observer {
            ToastUtil.show("申请已提交")
            finish()
        })

    }

    override fun initClick() {
        mTvRefundAdd.setOnClickListener {
            if (mTvMoney.text.isEmpty()) {
                ToastUtil.show("请输入金额")
                return@setOnClickListener
            }
            // The reason text is required only while the box is visible, that is, after "其他" was
            // chosen or prefilled.
            if (OtherReasons.visibility == View.VISIBLE && OtherReasons.text.isEmpty()) {
                ToastUtil.show("请输入原因")
                return@setOnClickListener
            }
            // A new request sends refund_id as an empty string, while refund_id 7 is sent as "7".
            // The comment is null unless the box is visible.
            model.getRequestARefund(
                mContext, SPCommon.getInt("id", -1)
                , intent.extras.getInt("id"),
                if (intent.extras.getInt("refund_id") == -1) "" else intent.extras.getInt("refund_id").toString(),
                mTvMoney.text.toString(),
                refundMsg_id.toString(),
                if (OtherReasons.visibility == View.VISIBLE) OtherReasons.text.toString() else null

            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_refund_add

    // Binds item_refund rows and forwards clicks to Listener rather than changing selection
    // itself.
    class Adapter : BaseQuickAdapter<HomeTypeBean, BaseViewHolder>(R.layout.item_refund) {
        var Listener: ItemOnClickListenter<HomeTypeBean>? = null

        override fun convert(helper: BaseViewHolder?, item: HomeTypeBean?) {
            val RadioButton = helper?.getView<RadioButton>(R.id.RadioButton)
            RadioButton?.text = item?.name
            // The check state comes only from isSelected, so the activity changes selection by
            // editing the beans and calling notifyDataSetChanged.
            RadioButton?.isChecked = item?.isSelected ?: throw  NullPointerException()

            RadioButton?.setOnClickListener {
                // layoutPosition is passed as the index the activity uses into type.
                Listener?.ItemOnClick(helper?.itemView, item, helper?.layoutPosition ?: throw NullPointerException())
            }
        }

    }
}
