/*
 * Shows the lessee's profile page as a RecyclerView whose header holds the avatar, name, balance,
 * points, credit score, check-in and VIP controls, followed by six fixed menu rows. Data flows one
 * way from LessorMineVM LiveData into the header. onResume and pull-to-refresh request the
 * profile, and the lessorMine observer fills the header, stops the spinner and caches user fields
 * in SPCommon. Check-in and service-link requests also go through the view model, whose observers
 * show a dialog or open an external link page. initEventAndData must inflate and attach
 * recyclerHeadview before initData and viewClick run, since both dereference it with !!.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Bean.LessorMineBean
import com.example.spiderrental.Bean.LifeServicesBean
import com.example.spiderrental.Bean.SignInBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ExternalLinkActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.LifeServicesActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyBalanceActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyCollectionActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyContractActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyCreditActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyInformationActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyIntegralActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyRentMainActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MySetActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyWaterFeeActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.RentBillActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ReservationMyActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.VipOpenActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.LesseeMyHomeAdapter
import com.example.spiderrental.Ui.Lessor.view.BottomTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.View.CheckInDialog
import com.example.spiderrental.ViewModel.LessorMineVM
import com.gyf.immersionbar.ImmersionBar

class LesseeMyFragment : BaseFragment<LessorMineVM>() {

    override fun GetClass(): Class<LessorMineVM> {
        return LessorMineVM::class.java
    }

    var dialog: CheckInDialog? = null

    val adapter = LesseeMyHomeAdapter()
    /**
     * Backing list for the menu rows. initData appends to it without clearing, so it relies on
     * initData running once per view.
     */
    val ImgTextList = ArrayList<ImgText>()
    /**
     * Inflated in initEventAndData and null until then. Every later access uses !!, so anything
     * reading it must run after the inflation.
     */
    var recyclerHeadview: View? = null
    /**
     * Last is_vip value from the server, or -1 until the first profile arrives. It is passed to
     * VipOpenActivity under the extra "Vip".
     */
    var Vip = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_lessee_my
    }

    /**
     * Order matters here: the refresh listener is set and the header is inflated and attached
     * before initData and viewClick, which both read recyclerHeadview.
     */
    override fun initEventAndData() {
        initSwipeRefresh()

        requireView().findViewById<RecyclerView>(R.id.recyclerMy).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerMy).adapter = adapter
        val inflater = LayoutInflater.from(mContext)
        // Inflated against the RecyclerView's parent with attachToRoot false, so its layout params
        // resolve without adding it there; the adapter then owns it as a header.
        recyclerHeadview = inflater.inflate(R.layout.item_lessee_my_head, requireView().findViewById<RecyclerView>(R.id.recyclerMy).parent as ViewGroup, false)
        adapter.addHeaderView(recyclerHeadview)
        // Items 3 and 4 open the security service and points mall pages
        adapter.listener = ItemOnClickListenter { view, data, position ->
            when(position) {
                // Positions are matched as the adapter reports them, and all other positions do
                // nothing. The result of each request arrives through lifeServicesBeans, which
                // opens ExternalLinkActivity.
                3 -> {
                    model.getDomesticServices(mContext, "security")
                }
                4 -> {
                    model.getDomesticServices(mContext, "integral")
                }
            }
        }

        initData()
        viewClick()

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

    }

    /**
     * Resets any bar settings carried over and makes the status bar transparent so the header
     * draws beneath it.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .reset()
            .transparentStatusBar()
            .init()
    }

    /**
     * Refresh is wired only when the layout contains the SwipeRefreshLayout. A refresh re-requests
     * the profile with the stored user id, or -1 when none is saved.
     */
    private fun initSwipeRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout?>(R.id.SwipeRefreshLayout) != null) {
            SwipeRefreshHelper.init(requireView().findViewById<SwipeRefreshLayout?>(R.id.SwipeRefreshLayout), object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    model.getLessorMine(mContext, SPCommon.getInt("id", -1))
                }
            })
        }
    }

    /**
     * Called from the lessorMine observer so the spinner stops once fresh data lands. The null
     * check lets layouts without the refresh view pass through.
     */
    fun finishRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout?>(R.id.SwipeRefreshLayout) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout).isRefreshing = false
        }
    }

    /**
     * Reloads the profile each time the fragment resumes, so changes made in the pages opened from
     * here show up on return.
     */
    override fun onResume() {
        super.onResume()
        model.getLessorMine(mContext, SPCommon.getInt("id", -1))
    }

    fun initData() {
        // Bound to the fragment itself as lifecycle owner. Each emission rewrites the whole header
        // and the cached SPCommon values.
        model.lessorMine.observe(this, object : Observer<LessorMineBean> {
            override fun onChanged(it: LessorMineBean) {
                finishRefresh()
                // The litpic path is appended to a fixed image host prefix before GlideHelper
                // loads it into the avatar as a rounded image.
                val url = "http://images.example" + it.litpic
                GlideHelper.setRoundUrl(
                    url,
                    recyclerHeadview!!.findViewById<ImageView>(R.id.FragmentMyUserHead)
                )
                recyclerHeadview!!.findViewById<TextView>(R.id.FragmentMyUserName).text = it.name
                recyclerHeadview!!.findViewById<TextView>(R.id.FragmentMyUserTvBalance).text = it.money.toString()

                recyclerHeadview!!.findViewById<TextView>(R.id.FragmentMyUserTvIntegral).text = it.integral.toString()
                recyclerHeadview!!.findViewById<TextView>(R.id.FragmentMyUserTvCredit).text = it.credit_score.toString()
                // Cached so other screens can read the name, phone, certification and personal
                // flags without another request.
                SPCommon.setString("name", it.name.toString() + "")
                SPCommon.setString("tel", it.mobile.toString() + "")
                SPCommon.setInt("certified", it.certified)
                SPCommon.setInt("is_personal", it.is_personal)
                // An is_sign_in of 0 means not yet checked in, so the button shows the sign-in
                // label and stays clickable. Any other value shows the signed-in label and turns
                // clicking off.
                if (it.is_sign_in == 0) {
                    recyclerHeadview!!.findViewById<TextView>(R.id.FragmentMyUserCheckIn).text = "签到"
                    arrayOfNulls<Int>(1)[0] = 123
                    recyclerHeadview!!.findViewById<TextView>(R.id.FragmentMyUserCheckIn).isClickable = true
                } else {
                    recyclerHeadview!!.findViewById<TextView>(R.id.FragmentMyUserCheckIn).text = "已签到"
                    recyclerHeadview!!.findViewById<TextView>(R.id.FragmentMyUserCheckIn).isClickable = false
                }

                // The VIP flag is kept both in the field, for the VIP button's extra, and in
                // SPCommon. A value of 0 shows the open label and hides the Vip badge; any other
                // value shows the opened label and the badge.
                Vip = it.is_vip
                SPCommon.setInt("vip", it.is_vip)
                if (it.is_vip == 0) {
                    recyclerHeadview!!.findViewById<TextView>(R.id.FragmentMyUserTvOpen).text = "开通"
                    recyclerHeadview!!.findViewById<ImageView>(R.id.Vip).visibility = View.GONE
                } else {
                    recyclerHeadview!!.findViewById<TextView>(R.id.FragmentMyUserTvOpen).text = "已开通"
                    recyclerHeadview!!.findViewById<ImageView>(R.id.Vip).visibility = View.VISIBLE
                }
            }

        })

        // These fixed menu rows are added after the profile observer is registered. setNewData
        // then hands them to the adapter to show below the header.
        ImgTextList.add(ImgText("提现管理"))
        ImgTextList.add(ImgText("我的点评"))
        ImgTextList.add(ImgText("安全服务"))
        ImgTextList.add(ImgText("积分商城"))
        ImgTextList.add(ImgText("问题解答"))
        ImgTextList.add(ImgText("意见反馈"))
        adapter.setNewData(ImgTextList)

        // After a check-in succeeds, a new CheckInDialog shows the points earned. The profile is
        // then re-requested so the header switches to the signed-in state with the new points
        // total.
        model.signInBean.observe(this, object : Observer<SignInBean> {
            override fun onChanged(it: SignInBean) {
                val dialog = CheckInDialog(mContext)
                dialog.setIntegral(it.integral.toString())
                dialog.show()

                model.getLessorMine(mContext, SPCommon.getInt("id", -1))
            }
        })

        model.lifeServicesBeans.observe(this, object : Observer<List<LifeServicesBean>> {
            override fun onChanged(it: List<LifeServicesBean>) {
                // Only the first entry is used, and an empty list opens nothing. Its name goes
                // under "tlt" and its url under "url" for ExternalLinkActivity.
                if (it.isNotEmpty()) {
                    val bundle = Bundle();
                    bundle.putString("tlt", it[0]?.name);
                    bundle.putString("url", it[0]?.url);
                    mContext.startActivity(Intent(mContext, ExternalLinkActivity::class.java).putExtras(bundle))
                }

            }
        })
    }

    /**
     * Sets the header's click targets. Most open a page directly, while check-in and the staging
     * tile go through the view model and respond through observers.
     */
    private fun viewClick() {
        recyclerHeadview!!.findViewById<ImageView>(R.id.FragmentMyUserHead).setOnClickListener {
            startActivity(Intent(mContext, MyInformationActivity::class.java))
        }
        recyclerHeadview!!.findViewById<TextView>(R.id.FragmentMyUserName).setOnClickListener {
            startActivity(Intent(mContext, MyInformationActivity::class.java))
        }
        recyclerHeadview!!.findViewById<TextView>(R.id.FragmentMyUserNews).setOnClickListener {
            startActivity(Intent(mContext, MyInformationActivity::class.java))
        }
        recyclerHeadview!!.findViewById<ImageView>(R.id.FragmentMyUserSet).setOnClickListener {
            startActivity(Intent(mContext, MySetActivity::class.java))
        }
        recyclerHeadview!!.findViewById<LinearLayout>(R.id.FragmentMyUserLlBalance).setOnClickListener {
            startActivity(Intent(mContext, MyBalanceActivity::class.java))
        }
        recyclerHeadview!!.findViewById<LinearLayout>(R.id.FragmentMyUserLlIntegral).setOnClickListener {
            startActivity(Intent(mContext, MyIntegralActivity::class.java))
        }
        recyclerHeadview!!.findViewById<LinearLayout>(R.id.FragmentMyUserLlCredit).setOnClickListener {
            startActivity(Intent(mContext, MyCreditActivity::class.java))
        }
        // Uses the saved user id, or -1 if none is saved. The result reaches the signInBean
        // observer.
        recyclerHeadview!!.findViewById<TextView>(R.id.FragmentMyUserCheckIn).setOnClickListener {
            model.getSignIn(mContext, SPCommon.getInt("id", -1))
        }
        recyclerHeadview!!.findViewById<TextView>(R.id.FragmentMyUserTvOpen).setOnClickListener {
            // Passes the last known VIP flag, which is -1 if no profile has arrived yet.
            startActivity(Intent(mContext, VipOpenActivity::class.java).putExtra("Vip", Vip))
        }
        // The five tiles below each start one page with no extras. Which page opens is set only by
        // the activity class in the intent, not by the view id.
        recyclerHeadview!!.findViewById<BottomTextView>(R.id.ActivityLifeServicesInsurance).setOnClickListener {
           startActivity(Intent(mContext, MyRentMainActivity::class.java))
        }
        recyclerHeadview!!.findViewById<BottomTextView>(R.id.ActivityLifeServicesWaterFee).setOnClickListener {
            startActivity(Intent(mContext, MyWaterFeeActivity::class.java))
        }
        recyclerHeadview!!.findViewById<BottomTextView>(R.id.ActivityLifeServicesElectricityFee).setOnClickListener {
            startActivity(Intent(mContext, ReservationMyActivity::class.java))
        }
        recyclerHeadview!!.findViewById<BottomTextView>(R.id.ActivityLifeServicesNaturalGas).setOnClickListener {
            startActivity(Intent(mContext, MyCollectionActivity::class.java))
        }
        recyclerHeadview!!.findViewById<BottomTextView>(R.id.ActivityLifeServicesCallCharge).setOnClickListener {
            startActivity(Intent(mContext, MyContractActivity::class.java))
        }
        recyclerHeadview!!.findViewById<BottomTextView>(R.id.FragmentMyUserTvBill).setOnClickListener {
            startActivity(Intent(mContext, RentBillActivity::class.java))
        }
        recyclerHeadview!!.findViewById<BottomTextView>(R.id.FragmentMyUserTvStaging).setOnClickListener {
            // Unlike the neighbouring tiles, this one asks the view model for the "rent" service
            // link. ExternalLinkActivity opens only if the lifeServicesBeans observer then gets a
            // non-empty list.
            model.getDomesticServices(mContext, "rent")
        }
        recyclerHeadview!!.findViewById<BottomTextView>(R.id.FragmentMyUserTvFinancial).setOnClickListener {
            startActivity(Intent(mContext, LifeServicesActivity::class.java))

        }
    }

}
