/*
 * Drives the lessee's message screen from LesseeMsgVM: load() fires three requests, and the
 * LiveData observers fill the header badges and the comment list as the replies arrive. Each count
 * reply sets a red-dot flag and a counted flag. postBadge posts a SearchEvent on EventBus once
 * both counts are in. Pull-to-refresh and onResume call load() again, and either the list reply or
 * an error ends the refresh spinner.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMsg

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Bean.SearchEvent
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMsg.Adapter.LesseeMsgAdapter
import com.example.spiderrental.Ui.Lessor.msg.activity.SystemMsgActivity
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.LesseeMsgVM
import com.qmuiteam.qmui.widget.QMUITopBar
import org.greenrobot.eventbus.EventBus

/**
 * Messages tab of the lessee. The header shows the unread counts of listing updates and system
 * messages (with the newest system message); the list below holds the comments and replies.
 * Once both counts have arrived, SearchEvent("1", …) tells LesseeMainActivity whether to show
 * the tab's red dot.
 */
class LesseeMsgFragment : BaseFragment<LesseeMsgVM>() {
    private var redDot1 = false
    private var redDot2 = false
    /**
     * Each flag is set by the first reply of its kind and never cleared, so after the first pair
     * every later count reply posts a fresh SearchEvent.
     */
    private var listingsCounted = false
    private var systemCounted = false
    /**
     * Null until initEventAndData inflates the header; onResume checks it so it does not load
     * before setup.
     */
    private var head: View? = null
    private val adapter = LesseeMsgAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_msg

    override fun GetClass(): Class<*> = LesseeMsgVM::class.java

    override fun initEventAndData() {
        requireView().findViewById<QMUITopBar>(R.id.topBar).setTitle("通知消息")
        val recycler = requireView().findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(mContext)
        head = View.inflate(mContext, R.layout.head_fragment_msg, null)
        adapter.addHeaderView(head)
        recycler.adapter = adapter
        head?.findViewById<View>(R.id.system)?.setOnClickListener {
            mContext.startActivity(Intent(mContext, SystemMsgActivity::class.java))
        }
        SwipeRefreshHelper.init(requireView().findViewById(R.id.refresher), SwipeRefreshLayout.OnRefreshListener { load() })
        observe()
        load()
    }

    /** Once the tab has been shown, coming back to it (e.g. from the system messages) reloads the counts. */
    override fun onResume() {
        super.onResume()
        if (head != null) load()
    }

    private fun load() {
        // The stored user id, or -1 when none is saved, goes to all three requests.
        val id = SPCommon.getInt("id", -1)
        model.getListingsdynamic(mContext, id)
        model.getSystemDynamic(mContext, id)
        model.getNewsList(mContext, id)
    }

    private fun observe() {
        model.listingDynamicsBean.observe(this, Observer {
            // Any nonzero count, negative ones included, sets the red-dot flag.
            redDot1 = showCount(R.id.ListingsNumber, it.count)
            // The listing row keeps only its badge: its info and time lines are hidden on every
            // reply.
            head?.findViewById<TextView>(R.id.dynamicInfo)?.visibility = View.GONE
            head?.findViewById<TextView>(R.id.dynamicTime)?.visibility = View.GONE
            listingsCounted = true
            postBadge()
        })
        model.SystemBean.observe(this, Observer {
            redDot2 = showCount(R.id.SystemNumber, it.count)
            val newest = it.list
            // it.list holds the single newest system message. When it is null, both lines are
            // cleared to empty.
            head?.findViewById<TextView>(R.id.systemInfo)?.text = newest?.message ?: ""
            head?.findViewById<TextView>(R.id.systemTime)?.text = newest?.time ?: ""
            systemCounted = true
            postBadge()
        })
        model.newsBean.observe(this, Observer {
            // setNewData replaces the list, so each refresh shows only the latest comments and
            // replies.
            finishRefresh()
            adapter.setNewData(it)
        })
        model.error.observe(this, Observer {
            // A failure of any of the three calls stops the spinner and leaves the counts and the
            // list as they were.
            ToastUtil.show(it.msg)
            finishRefresh()
        })
    }

    /** Shows count (capped at "99+") on the given badge; returns whether there is anything unread. */
    private fun showCount(badgeId: Int, count: Int): Boolean {
        val badge = head?.findViewById<TextView>(badgeId)
        // For example, 0 hides the badge, 7 shows "7", and 150 or any negative count shows "99+".
        badge?.visibility = if (count == 0) View.GONE else View.VISIBLE
        badge?.text = if (count < 0 || count > 99) "99+" else count.toString()
        return count != 0
    }

    private fun postBadge() {
        // Both flags travel together, so the receiver learns both unread states from a single
        // event.
        if (listingsCounted && systemCounted) EventBus.getDefault().post(SearchEvent("1", redDot1, redDot2))
    }

    private fun finishRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresher).isRefreshing = false
    }
}
