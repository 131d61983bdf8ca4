/*
 * Shows a paged, pull-to-refresh list of reservations for the user whose id is stored under "id",
 * and lets that user agree to, reject, dial or follow up each one. Replies come from
 * ReservationVM: ReservationBeans either replaces or extends the adapter's rows depending on page,
 * and dataNull acknowledges agree and reject actions, which then reload page 1. The page field is
 * shared by the load-more listener, the refresh listener, onResume and both observers, so each
 * request sets page before its reply arrives. The inner Adapter binds each row and sends its
 * buttons back to the view model or on to other activities.
 */
package com.example.spiderrental.Ui.Lessor.mine.fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.ReservationBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.activity.InitiateAContractActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.MineHoseDetailsActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.ReservationVM

class ReservationMineFragment : BaseFragment<ReservationVM>() {
    /**
     * Returns the view model class, matching the BaseFragment type argument.
     */
    override fun GetClass(): Class<ReservationVM> {
        return ReservationVM::class.java
    }

    /**
     * Records which dialog action was confirmed last: 1 after agree, 2 after reject. The dataNull
     * observer reads it to choose the toast.
     */
    var requestType = 0
    /**
     * Passed unchanged with every list request, and compared with 1 and -1 in the adapter to
     * choose which row section shows. Set through tag().
     */
    var tag = 0;
    var adapter: Adapter = Adapter()
    /**
     * Holds the 1-based page of the last list request. Refresh, onResume and action replies reset
     * it to 1, and load-more raises it.
     */
    var page = 1
    override fun initEventAndData() {
        initSwipeRefresh()
        val recycler = requireView().findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(mContext)

        recycler.adapter = adapter
        // Increments page before requesting, so the observer sees page > 1 and appends. Example:
        // after page 1, scrolling to the end requests page 2, and a non-empty reply is added below
        // the existing rows.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { //加载更多数据
            page++;
            model.getMakeAnAppointmentForMe(mContext, SPCommon.getInt("id", -1), tag, page)
        }, recycler)
        // finishRefresh and loadMoreComplete run for every reply, empty or not, so neither spinner
        // stays up.
        model.ReservationBeans.observe(this, Observer {
            finishRefresh()
            adapter.loadMoreComplete()
            // An empty reply on any page ends load-more paging; on page 1 it also clears the list.
            if (it.isNotEmpty()) {
                if (page == 1) {
                    adapter.setNewData(it)
                } else {
                    adapter.addData(it)
                }
            } else {
                adapter.loadMoreEnd()
                if (page == 1) {
                    adapter.setNewData(null)
                }
            }
        })
        // Agree and reject replies arrive here. Any other requestType value, such as the initial 0,
        // shows nothing and does not reload.
        model.dataNull.observe(this, Observer {
            when (requestType) {
                1 -> {
                    ToastUtil.show("同意预约成功")
                    page = 1
                    model.getMakeAnAppointmentForMe(mContext, SPCommon.getInt("id", -1), tag, page)
                }
                2 -> {
                    ToastUtil.show("拒绝预约成功")
                    page = 1
                    model.getMakeAnAppointmentForMe(mContext, SPCommon.getInt("id", -1), tag, page)
                }
            }

            //获取数据为空
        })
    }

    /**
     * Reloads from page 1 on every resume. This also makes the first fetch, and it means rows are
     * fetched again after returning from the contract or detail screens.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        model.getMakeAnAppointmentForMe(mContext, SPCommon.getInt("id", -1), tag, page)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_reservation_mine
    }

    /**
     * Builds a new fragment carrying the given tag. The fragment this is called on is not changed,
     * so the returned one is the one to use.
     */
    fun tag(tag: Int): ReservationMineFragment {
        val fragment = ReservationMineFragment()
        fragment.tag = tag
        return fragment
    }

    private fun initSwipeRefresh() {
        // The layout may lack this view. findViewById then returns null and no refresh listener is
        // set.
        if (null != requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout))
            SwipeRefreshHelper.init(requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout), SwipeRefreshLayout.OnRefreshListener {
                page = 1
                model.getMakeAnAppointmentForMe(mContext, SPCommon.getInt("id", -1), tag, page)
            })
    }

    /**
     * Does nothing when the layout has no SwipeRefreshLayout.
     */
    fun finishRefresh() {
        if (null != requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout)) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout).isRefreshing = false
        }
    }

    /**
     * Inner so rows can reach model, requestType, tag and startActivity.
     */
    inner class Adapter : BaseQuickAdapter<ReservationBean, BaseViewHolder>(R.layout.item_fragment_reservation_mine) {
        override fun convert(helper: BaseViewHolder, item: ReservationBean) {
            // Rows whose house is null get none of their views bound and no listeners set.
            if (item.house != null) {
                // A relative image path gets the host prefixed; a path that already starts with
                // http is used as is.
                GlideHelper.setPsth(if (item.house?.litpic!!.startsWith("http")) item.house?.litpic else "http://rental-host.example${item.house?.litpic}", helper.getView(R.id.cover_bg))
                helper.setText(R.id.time, "预约时间：" + item.time)
                helper.setText(R.id.info, "${item.house.area}/${item.house.apartment}/${item.house.dir}向/总${item.house.title_floor}")
                helper.setText(R.id.money, "${item.house.money}元/月")
                helper.setText(R.id.title, item.house?.title)
                helper.setText(R.id.status, item.is_see)
                if (item.member != null) {
                    GlideHelper.setRoundPsth(if (item.member?.litpic!!.startsWith("http")) item.member?.litpic else "http://rental-host.example${item.member?.litpic}", helper.getView(R.id.avatar))

                } else {
                    GlideHelper.setRoundPsth("", helper.getView(R.id.avatar))

                }
                // Status 1 shows agree and reject with a plain name. Status 2 hides them, shows
                // sign, appends the mobile number to the name and makes the name dial it.
                when (item.status) {
                    1 -> {
                        helper.setVisible(R.id.agree, true)
                        helper.setVisible(R.id.reject, true)
                        helper.setGone(R.id.sign, false)
                        helper.setText(R.id.reject, "拒绝")
                        // Clears a dial listener this recycled view may still hold from a status 2
                        // row.
                        helper.getView<TextView>(R.id.name)?.setOnClickListener(null)
                        if (item.member != null) {
                            helper.setText(R.id.name, item.member?.name)
                        } else {
                            helper.setText(R.id.name, "")

                        }
                    }
                    2 -> {
                        helper.setGone(R.id.agree, false)
                        helper.setGone(R.id.reject, false)
                        helper.setVisible(R.id.sign, true)
                        helper.setText(R.id.reject, "已看房")
                        if (item.member != null) {
                            helper.setText(R.id.name, "${item.member?.name}\t\t${item.mobile}")
                        } else {
                            helper.setText(R.id.name, "")

                        }
                        // ACTION_DIAL opens the dialer with the number filled in; the user still
                        // places the call.
                        helper.getView<TextView>(R.id.name)?.setOnClickListener {
                            val intent = Intent(Intent.ACTION_DIAL)
                            intent.data = Uri.parse("tel:${item?.mobile}")
                            startActivity(intent)
                        }
                    }

                }

                // The label shows is_personal as it is. Only the exact value 个人 gets the personal
                // icon and colour; any other value, null included, gets the company style.
                helper.getView<LeftTextView>(R.id.type).findViewById<TextView>(R.id.title).text = item.house.is_personal
                when {
                    (item.house?.is_personal == "个人") -> {
                        helper.getView<LeftTextView>(R.id.type)?.getImageView()?.setImageResource(R.mipmap.personal)
                        helper.getView<LeftTextView>(R.id.type)?.getTextView()?.setTextColor(Color.parseColor("#EAE4A7"))
                    }

                    else -> {
                        helper.getView<LeftTextView>(R.id.type)?.getImageView()?.setImageResource(R.mipmap.company)

                        helper.getView<LeftTextView>(R.id.type)?.getTextView()?.setTextColor(Color.parseColor("#5B9E34"))

                    }
                }
                //楼盘亮点
                var list = item.house?.bright_spot?.split(",") ?: listOf()
                // Drops blank entries left by split. Example: "a,,b," splits to [a, "", b, ""].
                // Walking from the end, each empty entry met removes one "", leaving [a, b]. An
                // empty bright_spot gives [""] and ends as []. The index stays in range because
                // the list shrinks by at most one per step.
                for (i in list.size - 1 downTo 0) {
                    if (list[i].isEmpty()) {
                        list = list.minus("")//移处空字符串
                    }
                }
                // Up to three highlights fill payType, kouyi and insurance in that order. Entries
                // beyond the third are not shown, and unused slots are hidden.
                if (list.size >= 3) {
                    helper.setText(R.id.payType, list[0])
                    helper.setText(R.id.kouyi, list[1])
                    helper.setText(R.id.insurance, list[2])
                    helper.setVisible(R.id.payType, true)
                    helper.setVisible(R.id.kouyi, true)
                    helper.setVisible(R.id.insurance, true)
                } else if (list.size == 2) {
                    helper.setText(R.id.payType, list[0])
                    helper.setText(R.id.kouyi, list[1])
                    helper.setVisible(R.id.payType, true)
                    helper.setVisible(R.id.kouyi, true)
                    helper.setVisible(R.id.insurance, false)

                } else if (list.size == 1) {
                    helper.setText(R.id.payType, list[0])
                    helper.setVisible(R.id.payType, true)
                    helper.setVisible(R.id.kouyi, false)
                    helper.setVisible(R.id.insurance, false)
                } else {
                    helper.setVisible(R.id.payType, false)
                    helper.setVisible(R.id.kouyi, false)
                    helper.setVisible(R.id.insurance, false)
                }
                // Agree and reject each confirm through a LogoutDialog; cancel only dismisses it.
                helper.getView<TextView>(R.id.agree).setOnClickListener {
                    val dialog = LogoutDialog(mContext)
                    dialog.setNoStr("取消")
                    dialog.setNoOnclickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog.dismiss()
                        }

                    })
                    dialog.setTltMsg("是否同意预约")
                    dialog.setYesStr("确定")
                    dialog.setYesOnclickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog.dismiss()
                            // Sets requestType before the call so the dataNull observer toasts the agree
                            // message and reloads page 1.
                            requestType = 1
                            model.getAgreeToAppointment(mContext, SPCommon.getInt("id", -1), item.id)
                        }

                    })
                    dialog.show()
                }

                helper.getView<TextView>(R.id.reject).setOnClickListener {
                    val dialog = LogoutDialog(mContext)
                    dialog.setNoStr("取消")
                    dialog.setNoOnclickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog.dismiss()
                        }

                    })
                    dialog.setTltMsg("是否拒绝预约")
                    dialog.setYesStr("确定")
                    dialog.setYesOnclickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog.dismiss()
                            // Sets requestType before the call so the dataNull observer toasts the
                            // reject message and reloads page 1.
                            requestType = 2
                            model.getRejectAnAppointment(mContext, SPCommon.getInt("id", -1), item.id)
                        }

                    })
                    dialog.show()
                }

                // Tag 1 shows container and hides rejected; -1 does the reverse. Any other tag
                // leaves both as the layout or the last binding set them.
                when (tag) {
                    1 -> {
                        helper.getView<TextView>(R.id.rejected).visibility = View.GONE
                        helper.getView<LinearLayout>(R.id.container).visibility = View.VISIBLE
                    }
                    -1 -> {
                        helper.getView<TextView>(R.id.rejected).visibility = View.VISIBLE
                        helper.getView<LinearLayout>(R.id.container).visibility = View.GONE
                    }


                }
                helper.getView<TextView>(R.id.sign).setOnClickListener {
                    val bundle = Bundle()
                    // house_id and id come from the row, and reserve_type is always 1 from this
                    // screen.
                    bundle.putInt("house_id", item?.house_id!!)
                    bundle.putInt("reserve_type", 1)
                    bundle.putInt("id", item?.id!!)
                    startActivity(Intent(mContext, InitiateAContractActivity::class.java).putExtras(bundle))
                }
                // Tapping the row opens house details, passing house_id under the key "id".
                helper.itemView?.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("id", item?.house_id!!)
                    startActivity(Intent(mContext, MineHoseDetailsActivity::class.java).putExtras(bundle))
                }
            }
        }
    }

}
