/*
 * Shows the lessee's reservation list in a RecyclerView and lets the user reject or agree to an
 * entry after a confirm dialog. Setup wires the adapter's click callback to the view model's
 * cancel and agree calls, asks for the first load, then registers observers. A list result stops
 * the refresh spinner and replaces the adapter data. Each value on dataNull is read as the end of
 * a reject or agree call: it shows a toast chosen by requestType and reloads the list. requestType
 * is the one piece of state shared between the click handlers and the observer.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Bean.LesseeReservationBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.ReservationMyAdapter
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.LesseeReservationMyVM

class ReservationMyFragment : BaseFragment<LesseeReservationMyVM>() {
    /**
     * Kept as a field so the list observer in initData can push new data into the same adapter the
     * RecyclerView uses.
     */
    val adapter = ReservationMyAdapter()
    var requestType = 0  //大的接口类型（0初始化，1拒绝接口，2同意接口）

    override fun getLayoutId(): Int {
        return R.layout.fragment_lessee_my
    }

    override fun GetClass(): Class<LesseeReservationMyVM> {
        return LesseeReservationMyVM::class.java
    }

    override fun initEventAndData() {
        initSwipeRefresh()
        requireView().findViewById<RecyclerView>(R.id.recyclerMy).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerMy).adapter = adapter
        adapter.type = 1
        // A single listener handles every clickable view in a row and branches on the id of the
        // view that was tapped.
        adapter.itemOnClickListenter = object : ItemOnClickListenter<LesseeReservationBean>{
            override fun ItemOnClick(view: View, bean: LesseeReservationBean, position: Int) {
                when(view.id){
                    R.id.TvContactIsNo->{
                        //拒绝（取消）
                        var logoutDialog = LogoutDialog(mContext)
                        logoutDialog.noStr = "取消"
                        logoutDialog.noOnclickListener = View.OnClickListener {
                            logoutDialog.dismiss()
                        }
                        logoutDialog.tltMsg = "是否要拒绝预约"
                        logoutDialog.yesStr = "确定"
                        // requestType is set before the request goes out, so it is already in
                        // place when dataNull fires.
                        logoutDialog.yesOnclickListener = View.OnClickListener {
                            logoutDialog.dismiss()
                            requestType = 1
                            // The user id comes from SPCommon with -1 when none is stored; bean.id
                            // picks the reservation.
                            model.getLesseeCancelReservation(mContext,SPCommon.getInt("id", -1),bean.id)
                        }
                        logoutDialog.show()
                    }
                    R.id.TvContactIsOk->{
                        //同意
                        if(bean.status == 1){
                            var logoutDialog = LogoutDialog(mContext)
                            logoutDialog.noStr = "取消"
                            logoutDialog.noOnclickListener = View.OnClickListener {
                                logoutDialog.dismiss()
                            }
                            logoutDialog.tltMsg = "是否要同意预约"
                            logoutDialog.yesStr = "确定"
                            logoutDialog.yesOnclickListener = View.OnClickListener {
                                logoutDialog.dismiss()
                                requestType = 2
                                model.getLesseeAgreeReservation(mContext,SPCommon.getInt("id", -1),bean.id)
                            }
                            logoutDialog.show()
                        }
                    }
                }
            }

        }

        model.getLesseeReservation(mContext,SPCommon.getInt("id", -1),1)

        // Observers are attached after the first request; LiveData still hands them the latest
        // value once the fragment is active.
        initData()
    }

    private fun initSwipeRefresh() {
        /*
   * 下拉刷新
   * */
        if(requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout) != null){
            SwipeRefreshHelper.init(requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout),

                    object : SwipeRefreshLayout.OnRefreshListener {
                        override fun onRefresh() {
                            model.getLesseeReservation(mContext,SPCommon.getInt("id", -1),1)
                        }
                    })
        }
    }

    /*
        * 结束刷新
        * */
    fun finishRefresh() {
        // 结束刷新
        if(requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout) != null){
            var refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout)
            refreshLayout.isRefreshing = false
        }
    }

    /**
     * Each call adds new observers, so this must run only once per view or every result would be
     * handled twice.
     */
    fun initData(){
        model.lesseeReservationBeans.observe(this, Observer {
            // Runs on every list result, whether it came from a pull or from the reload after an
            // action, so the spinner always stops.
            finishRefresh()
            adapter.setNewData(it)
        })
        //        空的
        model.dataNull.observe(this, Observer {
            // requestType records which action sent the request. Any value but 1 shows the agree message,
            // so it must be set before each call.
            if(requestType == 1){
                ToastUtil.show("拒绝预约成功")
                // Reloading after the action lets the list show the reservation's new status.
                model.getLesseeReservation(mContext,SPCommon.getInt("id", -1),1)
            }else{
                ToastUtil.show("同意预约成功")
                model.getLesseeReservation(mContext,SPCommon.getInt("id", -1),1)
            }
        })
    }
}
