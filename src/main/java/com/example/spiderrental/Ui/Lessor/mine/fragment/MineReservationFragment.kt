/*
 * Shows a paged, pull-to-refresh list of reservations for the user id stored in SPCommon, filtered
 * by tag, and lets each row be cancelled, turned into a contract or used to dial the member. Every
 * load goes through model.getMyMyAppointment with the current page. Results arrive through the
 * MineReservationBeans LiveData observed in InitData, which replaces the list on page 1 and
 * appends on later pages. onResume, swipe refresh and a dataNull emission reset page to 1 before
 * reloading, while the load-more listener increments it. The inner Adapter binds each
 * MineReservationBean and picks the row's buttons from its status.
 */
package com.example.spiderrental.Ui.Lessor.mine.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.MineReservationBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapterAdapter
import com.example.spiderrental.Ui.Lessor.mine.activity.InitiateAContractActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.View.ReservationDialog
import com.example.spiderrental.ViewModel.MineReservationVM
import kotlinx.android.synthetic.main.fragment_mine_reservation.*

class MineReservationFragment : BaseFragment<MineReservationVM>() {
    var adapter = Adapter()
    var array: ArrayList<String> = ArrayList()
    // Sent with every request as the reservation filter; stays 1 unless set through tag().
    var tag = 1
    // One-based page number; the observer reads it to choose between replacing and appending, so
    // it must be set before each request.
    var page: Int = 1
    override fun GetClass(): Class<*> {
        return MineReservationVM::class.java
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_reservation
    }
    // The first fetch comes from onResume, not from here; this only wires the views, the listeners
    // and the observers.
    override fun initEventAndData() {
        initSwipeRefresh()
        recycler.layoutManager = LinearLayoutManager(mContext)
        recycler.adapter = adapter
        // Increments page before requesting, so once page 1 is shown, scrolling to the end asks
        // for page 2 and its rows are appended.
        adapter.setOnLoadMoreListener({
            page += 1
            model.getMyMyAppointment(
                mContext,
                SPCommon.getInt("id", -1),
                tag, page
            )
        }, recycler)
        InitData()
    }

    // Reloads from the first page each time the fragment resumes, so statuses changed on another
    // screen are shown again.
    override fun onResume() {
        super.onResume()
        page = 1
        model.getMyMyAppointment(
            mContext,
            SPCommon.getInt("id", -1),
            tag, page
        )
    }

    // Returns a new fragment carrying the given tag and leaves the receiver unchanged, so the
    // returned instance is the one to use.
    fun tag(tag: Int): MineReservationFragment {
        val fragment = MineReservationFragment()
        fragment.tag = tag
        return fragment
    }

    fun InitData() {

        // Every response stops the refresh spinner and clears the load-more state before its rows
        // are applied.
        model.MineReservationBeans.observe(this, androidx.lifecycle.Observer {
            finishRefresh()
            adapter.loadMoreComplete()
            // An empty response ends paging, and on page 1 it also clears the list, so no stale
            // rows stay visible.
            if (it.isEmpty()) {
                adapter.loadMoreEnd()
                if (page == 1){
                    adapter.setNewData(null)
                }

            } else {
                if (page == 1) {
                    adapter.setNewData(it)
                } else {
                    adapter.addData(it)
                }

            }
        })
        // Any dataNull emission restarts from page 1, so the list is rebuilt from the server
        // instead of patched in place.
        model.dataNull.observe(this, androidx.lifecycle.Observer {
            page = 1
            model.getMyMyAppointment(
                mContext,
                SPCommon.getInt("id", -1),
                tag, page
            )
        })
    }

    inner class Adapter :
        BaseQuickAdapter<MineReservationBean, BaseViewHolder>(R.layout.item_fragment_mine_reservation) {
        /**
         * Binds one row; listeners are set again on every bind because row views are reused.
         */
        override fun convert(helper: BaseViewHolder?, item: MineReservationBean?) {
            helper?.setText(R.id.TIme, "预约时间:" + item?.time)

            helper?.setText(R.id.deacribe, item?.rentSeeking?.describe)
            helper?.getView<LeftTextView>(R.id.regionAndHouseArea)
                ?.findViewById<TextView>(R.id.title)?.text =
                "" + (item?.rentSeeking?.region + item?.house_area?.name)
            // The member's avatar path is appended to a fixed base address before Glide loads it
            // into the avatar view.
            Glide.with(mContext).load("http://api.example" + item?.member?.litpic).into(helper?.getView<ImageView>(R.id.avatar)!!)
            helper.setText(R.id.status, item?.is_see())

            // Each bind creates a fresh HomeRentAdapterAdapter that fills the nested recycler with
            // the row's tags.
            val rentAdapter = HomeRentAdapterAdapter()
            val recyclerView: RecyclerView? = helper.getView(R.id.disable_effect_recycler)
            recyclerView?.adapter = rentAdapter
            val list: ArrayList<String> = arrayListOf()
            // Replaces the title written above, using rentSeeking.house_area in place of
            // house_area.name.
            helper?.getView<LeftTextView>(R.id.regionAndHouseArea)
                ?.findViewById<TextView>(R.id.title)?.text =
                "" + (item?.rentSeeking?.region + item?.rentSeeking?.house_area + "")
            // Only non-null, non-empty fields are added, in the order type, apartment, region,
            // house_area, houes_ren; for example, type "A", an empty region and house_area "50"
            // give ["A", "50"].
            if (item?.rentSeeking?.type != null && item?.rentSeeking?.type!!.isNotEmpty()) {
                list.add(item?.rentSeeking?.type!!)
            }
            if (item?.rentSeeking?.apartment != null && item?.rentSeeking?.apartment!!.isNotEmpty()) {
                list.add(item?.rentSeeking?.apartment!!)
            }
            if (item?.rentSeeking?.region != null && item?.rentSeeking?.region!!.isNotEmpty()) {
                list.add(item?.rentSeeking?.region!!)
            }
            if (item?.rentSeeking?.house_area != null && item?.rentSeeking?.house_area!!.isNotEmpty()) {
                list.add(item?.rentSeeking?.house_area!!)
            }
            if (item?.rentSeeking?.houes_ren != null && item?.rentSeeking?.houes_ren.toString().isNotEmpty()) {
                list.add(item?.rentSeeking?.houes_ren.toString())
            }
            rentAdapter.setNewData(list)

            // Only status 1 opens the dialog; for any other status the click does nothing.
            // Confirming dismisses the dialog, then asks the model to cancel using the reservation
            // id and the stored user id.
            helper.getView<TextView>(R.id.confirm)?.setOnClickListener {
                if (item?.status==1){
                    val reservationDialog = ReservationDialog(mContext)
                    reservationDialog.setListener {
                        reservationDialog.dismiss()
                        //预约取消
                     model.getCancelAppointment(mContext, item.id!!, SPCommon.getInt("id", -1))
                    }
                    reservationDialog.show()
                }
            }
            // Passes house_id, reserve_type 2 and the reservation id to InitiateAContractActivity;
            // the status block below shows this button only for status 2.
            helper.getView<TextView>(R.id.toSign)?.setOnClickListener {
                var bundle = Bundle()

                bundle.putInt("house_id", item?.house_id!!.toInt())
                bundle.putInt("reserve_type", 2)
                bundle.putInt("id", item?.id!!)


                startActivity(
                    Intent(
                        mContext, InitiateAContractActivity::class.java
                    ).putExtras(bundle)
                )
            }
            // ACTION_DIAL opens the dialer with the member's number filled in and does not place
            // the call itself.
            helper.getView<TextView>(R.id.Call)?.setOnClickListener {
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item?.member?.mobile)))
            }
            // Status 1 shows a cancel button with a background, and Call shows only the name.
            // Status 0 (cancelled) and -1 (rejected) show a plain label, and Call shows the name
            // and mobile separated by two tabs. Status 2 hides the confirm button and shows the
            // sign button. Any other value leaves whatever a reused row last displayed.
            when (item?.status) {
                1 -> {
                    helper.setText(R.id.confirm, "取消")
                    helper.getView<TextView>(R.id.confirm)?.setBackground(resources.getDrawable(R.drawable.bg_cancel_text))

                    helper.getView<TextView>(R.id.toSign)?.visibility = View.GONE
                    helper.getView<TextView>(R.id.confirm)?.visibility = View.VISIBLE

                    helper.setText(R.id.Call, item?.member?.name.toString())

                }
                0 -> {
                    helper.setText(R.id.confirm, "已取消")
                    helper.getView<TextView>(R.id.confirm)
                        ?.setBackground(null)

                    helper.getView<TextView>(R.id.toSign)?.visibility = View.GONE
                    helper.getView<TextView>(R.id.confirm)?.visibility = View.VISIBLE

                    helper.setText(R.id.Call, item?.member?.name + "\t\t" + item?.member?.mobile)

                }
                -1 -> {
                    helper.setText(R.id.confirm, "已拒绝")
                    helper.getView<TextView>(R.id.confirm)
                        ?.setBackground(null)

                    helper.getView<TextView>(R.id.toSign)?.visibility = View.GONE
                    helper.getView<TextView>(R.id.confirm)?.visibility = View.VISIBLE

                    helper.setText(R.id.Call, item?.member?.name + "\t\t" + item?.member?.mobile)

                }
                2 -> {
                    helper.setText(R.id.confirm, "已同意")
                    helper.getView<TextView>(R.id.confirm)
                        ?.setBackground(resources.getDrawable(R.drawable.bg_cancel_text))

                    helper.getView<TextView>(R.id.toSign)?.visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.confirm)?.visibility = View.GONE
                    helper.setText(R.id.Call, item?.member?.name + "\t\t" + item?.member?.mobile)

                }
            }

        }
    }

    // The synthetic SwipeRefreshLayout is checked for null before use; a pull resets page to 1 and
    // reloads.
    private fun initSwipeRefresh() {
        if (SwipeRefreshLayout != null)
            SwipeRefreshHelper.init(SwipeRefreshLayout) {
                page = 1
                model.getMyMyAppointment(
                    mContext,
                    SPCommon.getInt("id", -1),
                    tag, page
                )

            }
    }

    // Stops the refresh spinner, skipping the call when the layout view is null.
    fun finishRefresh() {
        if (SwipeRefreshLayout != null) {
            SwipeRefreshLayout?.setRefreshing(false);
        }
    }
}
