/*
 * Builds the lessor's "mine" screen: a list whose header card shows the profile, balance, points,
 * credit score, sign-in state and VIP state, plus shortcuts to other screens. Every profile load
 * goes through model.getLessorMine, which onResume, pull-to-refresh and a completed sign-in all
 * call. The lessorMine observer then fills the header, caches fields in SPCommon and stops the
 * refresh spinner. Sign-in and service-link requests are made from click handlers, and their
 * results come back through their own observers. The VIP flag is kept in a field so the membership
 * screen can be opened with it later.
 */
package com.example.spiderrental.Ui.Lessor.mine

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Bean.LessorMineBean
import com.example.spiderrental.Bean.LifeServicesBean
import com.example.spiderrental.Bean.SignInBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ExternalLinkActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.LifeServicesActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.BalanceActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.BankListActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.CollectionActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.CreditActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.DataActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.IntegralActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.MemberActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.MineBillActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.MineContractActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.MineHoseActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.MineReservationActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.ReservationMeActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.SettingActivity
import com.example.spiderrental.Ui.Lessor.mine.adapter.MineAdapter
import com.example.spiderrental.Ui.Lessor.view.BottomTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.View.CheckInDialog
import com.example.spiderrental.ViewModel.LessorMineVM
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseFragment<LessorMineVM>() {
    // Header view. It is inflated once in initEventAndData, and every later findViewById lookup
    // depends on it being set there.
    var head: View? = null
    var adapter=MineAdapter()
    // Backing list for the adapter. Items are only appended once, so calling initEventAndData
    // again would add duplicate entries.
    val array = ArrayList<ImgText>()
    // Copy of the last received is_vip value, passed to MemberActivity. It stays -1 until the
    // first profile response arrives.
    var Vip=-1
    override fun GetClass(): Class<LessorMineVM>? {
        return LessorMineVM::class.java
    }

    // This must run after the fragment's view exists, because initSwipeRefresh calls
    // requireView(), which throws if there is no view.
    override fun initEventAndData() {
        initSwipeRefresh()
        recycler.layoutManager= LinearLayoutManager(mContext)
        recycler.adapter=adapter
        adapter.setListener(object :ItemOnClickListenter<ImgText>{
            override fun ItemOnClick(view: View?, data: ImgText?, position: Int) {
                // Only positions 2 and 3 do anything. Each asks the view model for a service link
                // by key, and the reply is handled by the lifeServicesBeans observer below. Any
                // other position is ignored.
                when(position){
                    2->{
                        model.getDomesticServices(mContext,"security")
                    }
                    3->{
                        model.getDomesticServices(mContext,"integral")
                    }
                }
            }
        })

        // Inflated with a null parent, so the layout params are taken from the adapter when the
        // view is added as a header.
        head=LayoutInflater.from(mContext).inflate(R.layout.item_lessor_mine_head,null)
        head?.findViewById<BottomTextView>(R.id.mineTixian)?.setOnClickListener {
            //跳转到银行卡列表
            mContext.startActivity(Intent(mContext,BankListActivity::class.java).putExtra("tag",false))
        }
        head?.findViewById<BottomTextView>(R.id.mineLicai)?.setOnClickListener {
           startActivity(Intent(mContext,LifeServicesActivity::class.java))
        }
        // The header is added before the data is set, so the list rows appear below the profile
        // card.
        adapter.addHeaderView(head)
        array.add(ImgText("我的点评"))
        array.add(ImgText("安全服务"))
        array.add(ImgText("积分商城"))
        array.add(ImgText("问题解答"))
        array.add(ImgText("意见反馈"))
        adapter.setNewData(array)
        head?.findViewById<ImageView>(R.id.head)?.setOnClickListener {
            startActivity(Intent(mContext,DataActivity::class.java))
        }
        head?.findViewById<TextView>(R.id.userName)?.setOnClickListener {
            startActivity(Intent(mContext,DataActivity::class.java))
        }
        head?.findViewById<TextView>(R.id.data)?.setOnClickListener {
            startActivity(Intent(mContext,DataActivity::class.java))
        }
        head?.findViewById<ImageView>(R.id.set)?.setOnClickListener {
            startActivity(Intent(mContext,SettingActivity::class.java))
        }
        head?.findViewById<LinearLayout>(R.id.balanceContainer)?.setOnClickListener {
            startActivity(Intent(mContext,BalanceActivity::class.java))
        }
        head?.findViewById<LinearLayout>(R.id.integralContainer)?.setOnClickListener {
            startActivity(Intent(mContext,IntegralActivity::class.java))
        }
        head?.findViewById<LinearLayout>(R.id.creditContainer)?.setOnClickListener {
            startActivity(Intent(mContext,CreditActivity::class.java))
        }
        // Sends the stored user id, or -1 if none is saved. The result arrives through signInBean.
        head?.findViewById<TextView>(R.id.checkIn)?.setOnClickListener {
            model.getSignIn(mContext, SPCommon.getInt("id",-1))
        }
        // Passes the current Vip value, which is -1 if the profile has not loaded yet.
        head?.findViewById<TextView>(R.id.openVipBtn)?.setOnClickListener {
            startActivity(Intent(mContext,MemberActivity::class.java).putExtra("Vip",Vip))
        }
        head?.findViewById<BottomTextView>(R.id.mineCollect)?.setOnClickListener {
            val bundle=Bundle()
            // The destination screen reads the "data" extra. Here it is always 0.
            bundle.putInt("data",0)
            startActivity(Intent(mContext,MineHoseActivity::class.java).putExtras(bundle))
        }
        head?.findViewById<BottomTextView>(R.id.mineReservation)?.setOnClickListener {
            startActivity(Intent(mContext,MineReservationActivity::class.java))
        }
        head?.findViewById<BottomTextView>(R.id.reservationMe)?.setOnClickListener {
            startActivity(Intent(mContext,ReservationMeActivity::class.java))
        }
        head?.findViewById<BottomTextView>(R.id.mineHose)?.setOnClickListener {
            startActivity(Intent(mContext,CollectionActivity::class.java))
        }
        head?.findViewById<BottomTextView>(R.id.mineContract)?.setOnClickListener {
            startActivity(Intent(mContext,MineContractActivity::class.java))
        }
        head?.findViewById<BottomTextView>(R.id.mineBill)?.setOnClickListener {
            startActivity(Intent(mContext,MineBillActivity::class.java))
        }

        // Profile result handler. It first stops any pull-to-refresh spinner, then writes the
        // values into the header views.
        model.lessorMine.observe(this ,Observer<LessorMineBean>{
                finishRefresh()
                // Builds the avatar URL by prefixing the relative litpic path with a fixed image
                // host, and loads it rounded into the header image.
                GlideHelper.setRoundUrl("http://rental-images.example" + it.litpic, head?.findViewById<ImageView>(R.id.head))
                head?.findViewById<TextView>(R.id.userName)?.text=it.name
                head?.findViewById<TextView>(R.id.balance)?.text=it.money.toString()
                head?.findViewById<TextView>(R.id.integral)?.text=it.integral.toString()
                head?.findViewById<TextView>(R.id.creditScore)?.text=it.credit_score.toString()
            // Caches profile fields in SPCommon so other screens can read them without a new
            // request.
            SPCommon.setString("name", "" + it.name)
            SPCommon.setString("tel", "" + it.mobile)
            SPCommon.setInt("certified",it.certified)
            SPCommon.setInt("is_personal",it.is_personal)
            // If is_sign_in is 0 the button reads "签到" and can be tapped. Any other value shows
            // "已签到" and makes the button not clickable, so the sign-in request cannot be sent
            // again.
            if(it.is_sign_in==0){
                head?.findViewById<TextView>(R.id.checkIn)?.text="签到"
                head?.findViewById<TextView>(R.id.checkIn)?.isClickable=true
            }else{
                head?.findViewById<TextView>(R.id.checkIn)?.text="已签到"
                head?.findViewById<TextView>(R.id.checkIn)?.isClickable=false
            }
            // Updates the field on every response. This keeps the value passed to MemberActivity
            // in step with the value shown in the header.
            Vip=it.is_vip
            SPCommon.setInt("vip",it.is_vip)
            if(it.is_vip==0){
                head?.findViewById<TextView>(R.id.openVipBtn)?.text="开通"
                head?.findViewById<ImageView>(R.id.Vip)?.visibility=View.GONE
            }else{
                head?.findViewById<TextView>(R.id.openVipBtn)?.text="已开通"
                head?.findViewById<ImageView>(R.id.Vip)?.visibility=View.VISIBLE
            }
        })
        //签到
        model.signInBean.observe(this ,Observer<SignInBean> {
            // Shows the points earned in a dialog, then reloads the profile. That reload is what
            // changes the header button to "已签到" and updates the points total.
            val d=CheckInDialog(mContext)
            d.setIntegral(it.integral.toString())
            d.show()
            model.getLessorMine(mContext, SPCommon.getInt("id",-1))
        })
        //打开服务链接
        model.lifeServicesBeans.observe(this ,Observer<List<LifeServicesBean>>{
            // An empty list does nothing. Otherwise only the first entry's name and url are passed
            // on, under the keys "tlt" and "url".
            if(it.isNotEmpty()){
                    val bundle=Bundle()
                    bundle.putString("tlt",it[0]?.name)
                    bundle.putString("url",it[0]?.url)
                    mContext.startActivity(Intent(mContext,ExternalLinkActivity::class.java).putExtras(bundle))
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads the profile every time the fragment becomes visible again. This picks up changes
        // made on screens started from here, such as a new balance or VIP state.
        model.getLessorMine(mContext, SPCommon.getInt("id",-1))
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Resets any status bar styling left by other screens and makes the status bar transparent
        // over this screen.
        ImmersionBar.with(this).reset().transparentStatusBar().init()
    }


    override fun getLayoutId(): Int=R.layout.fragment_mine

    /**
     * 初始化下拉刷新组件
     */
    private fun initSwipeRefresh() {
        // The lookup guards against a layout that has no refresher view. In that case
        // pull-to-refresh is simply not set up.
        if(requireView().findViewById<SwipeRefreshLayout>(R.id.refresher)!=null){
            SwipeRefreshHelper.init(requireView().findViewById(R.id.refresher),object : SwipeRefreshLayout.OnRefreshListener{
                override fun onRefresh() {
                    //重新获取个人信息
                    model.getLessorMine(mContext,SPCommon.getInt("id",-1))
                }
            })
        }
    }

    // Called from the profile observer on every result, not only on refresh results. Setting
    // isRefreshing to false when no refresh is running has no visible effect.
    fun finishRefresh(){
        if(requireView().findViewById<SwipeRefreshLayout>(R.id.refresher)!=null){
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresher).isRefreshing=false
        }
    }


}
