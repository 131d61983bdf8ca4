/*
 * Runs the lessor's main screen: four fragments in a pager kept in step with a bottom navigation
 * bar. The bar's extra add item checks the certified and vip flags in SPCommon before opening
 * house publishing. On start it requests two dynamic counts, and a badge on the fourth navigation
 * item reflects them once both have arrived; SearchEvents from EventBus can also set that badge.
 * Registering on EventBus in initEventAndView is paired with unregistering in onDestroy.
 */
package com.example.spiderrental.Ui.Lessor

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.example.spiderrental.App.AppManager
import com.example.spiderrental.Bean.SearchEvent
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.home.HomeFragment
import com.example.spiderrental.Ui.Lessor.mine.MineFragment
import com.example.spiderrental.Ui.Lessor.mine.activity.MemberActivity
import com.example.spiderrental.Ui.Lessor.msg.MsgFragment
import com.example.spiderrental.Ui.Lessor.nearby.NearbyFragment
import com.example.spiderrental.Ui.Lessor.release.ReleaseHouseActivity
import com.example.spiderrental.Ui.LogIn.activity.VerifiedActivity
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.LessorMsgVM
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qmuiteam.qmui.widget.QMUIViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LessorActivity:BaseActivity<LessorMsgVM>(){
    /**
     * The order of this list sets the pager positions, 0 to 3, that onPageSelected and the
     * navigation listener both assume.
     */
    var fragments:ArrayList<Fragment>?=null
    /**
     * Null until the first setBadge call inflates the badge view; later calls reuse it.
     */
    private var count:TextView?=null
    override fun GetClass(): Class<LessorMsgVM> {
        return LessorMsgVM::class.java
    }
    //在二次点击后退后退出应用
    private var firstExitClickTime: Long = 0
    /**
     * redDot1 and redDot2 record whether the listings count and the system count are non-zero. The
     * two *Counted flags record whether each count has arrived yet.
     */
    private var redDot1 = false
    private var redDot2 = false
    private var listingsCounted = false
    private var systemCounted = false
    override fun getLayoutId(): Int {
        return R.layout.activity_lessor
    }
    override fun initEventAndView() {
        EventBus.getDefault().register(this)
        fragments= ArrayList()
        fragments?.add(HomeFragment())
        fragments?.add(NearbyFragment())
        fragments?.add(MsgFragment())
        fragments?.add(MineFragment())
        // Both counts use the stored user id (-1 when absent), and their results arrive through
        // the observers registered in initData.
        model.getListingsdynamics(mContext,SPCommon.getInt("id",-1))
        model.getSystemDynamic(mContext,SPCommon.getInt("id",-1))
        findViewById<QMUIViewPager>(R.id.pager).adapter = object : FragmentPagerAdapter(supportFragmentManager){
            override fun getItem(position: Int): Fragment {
                // getItem always returns the same fragment instance for a position, so the pager
                // never builds fresh fragments.
                return fragments?.get(position)!!
            }
            override fun getCount(): Int {
                return fragments?.size!!
            }
        }
        val navigationView = findViewById<BottomNavigationView>(R.id.navigation)
        navigationView.itemIconTintList = null
        val viewPager = findViewById<QMUIViewPager>(R.id.pager)
        //设置viewpager预加载数量
        viewPager.offscreenPageLimit = 4
    }

    override fun initData() {
        findViewById<QMUIViewPager>(R.id.pager).addOnPageChangeListener(object:ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int) {
                val navigationView = findViewById<BottomNavigationView>(R.id.navigation)
                // Position 3, and any other value, maps to R.id.my. Setting selectedItemId keeps
                // the bar in step when the user swipes, and the navigation listener maps the id
                // back to the same page.
                val selectId = when(position){
                    0 -> R.id.home
                    1 -> R.id.Nearby
                    2 -> R.id.msg
                    else -> R.id.my
                }
                navigationView.selectedItemId = selectId
            }
        })
        // the badge is shown once both counts have arrived and either is non-zero
        model.listingDynamicsBeans.observe(this, Observer {
            // For example, if the listings count arrives first with 3, the badge is left alone
            // because systemCounted is still false. When a system count of 0 follows, the badge is
            // shown because redDot1 is true.
            if (it.count != 0) {
                redDot1 = true
            }else{
                redDot1 =false
            }
            listingsCounted=true
            if (systemCounted==true&&listingsCounted==true){
                if (!redDot1&&!redDot2){
                    setBadge(false)
                }else{
                    setBadge(true)
                }
            }
        })
        // Mirrors the listings observer, so the badge is decided by whichever of the two counts
        // arrives second.
        model.systemBean.observe(this, Observer {
            if (it.count != 0) {
                redDot2 = true
            }else{
                redDot2 =false
            }
            systemCounted=true
            if (systemCounted==true&&listingsCounted==true){
                if (!redDot1&&!redDot2){
                    setBadge(false)
                }else{
                    setBadge(true)
                }
            }
        })
    }

    override fun initClick() {
        findViewById<BottomNavigationView>(R.id.navigation).setOnNavigationItemSelectedListener(object :
            BottomNavigationView.OnNavigationItemSelectedListener{
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                // The navigation ids map to the same pager positions used in onPageSelected.
                when(item.itemId){
                    R.id.home -> findViewById<QMUIViewPager>(R.id.pager).currentItem=0
                    R.id.Nearby -> findViewById<QMUIViewPager>(R.id.pager).currentItem=1
                    R.id.msg -> findViewById<QMUIViewPager>(R.id.pager).currentItem=2
                    R.id.my -> findViewById<QMUIViewPager>(R.id.pager).currentItem=3
                    R.id.add->{
                        //判断是否实名验证
                        if (SPCommon.getInt("certified",-1)==1){
                            val logoutDialog = LogoutDialog(mContext)
                            logoutDialog.setNoStr("取消")
                            logoutDialog.setNoOnclickListener(object :View.OnClickListener{
                                override fun onClick(view: View?) {
                                    logoutDialog.dismiss()
                                }
                            })
                            logoutDialog.setTltMsg("您还未进行实名认证，是否去认证")
                            logoutDialog.setYesStr("去认证")
                            logoutDialog.setYesOnclickListener(object :View.OnClickListener{
                                override fun onClick(view: View?) {
                                    logoutDialog.dismiss()
                                    val bundle = Bundle()
                                    // VerifiedActivity gets "lesson" as true when the stored type
                                    // is -1, "company" as true when is_personal is 0, and "home"
                                    // set to 1.
                                    bundle.putBoolean("lesson",SPCommon.getInt("type",0)==-1)
                                    bundle.putBoolean("company",SPCommon.getInt("is_personal",-1)==0)//公司
                                    bundle.putInt("home",1)
                                    startActivity(VerifiedActivity::class.java,bundle)
                                }
                            })
                            logoutDialog.show()
                        }else if (SPCommon.getInt("certified",-1)==2){
                            // With certified at 2, a vip of 0 offers MemberActivity with "Vip" set
                            // to 0, and a vip of 1 opens ReleaseHouseActivity directly. Any other
                            // vip value does nothing.
                            if (SPCommon.getInt("vip",-1)==0){
                                val logoutDialog = LogoutDialog(mContext)
                                logoutDialog.setNoStr("取消")
                                logoutDialog.setNoOnclickListener(object :View.OnClickListener{
                                    override fun onClick(view: View?) {
                                        logoutDialog.dismiss()
                                    }
                                })
                                logoutDialog.setTltMsg("您还未开通VIP，是否去开通")
                                logoutDialog.setYesStr("去开通")
                                logoutDialog.setYesOnclickListener(object :View.OnClickListener{
                                    override fun onClick(view: View?) {
                                        logoutDialog.dismiss()
                                        mContext.startActivity(Intent(mContext,MemberActivity::class.java).putExtra("Vip",0))
                                    }
                                })
                                logoutDialog.show()
                            }else if (SPCommon.getInt("vip",-1)==1){
                                startActivity(ReleaseHouseActivity::class.java)
                            }
                        }
                    }
                }
                // Returning true lets the navigation view mark the tapped item as selected. The add
                // item is no page, so it stays unselected and the pager's item keeps the mark.
                return item.itemId != R.id.add
            }
        })
    }
    //重写onKeyDown，当按下返回键是执行的方法
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A first back press, or one more than 2000 ms after the last recorded one, shows the
        // toast, records its time and consumes the key. For example, presses at 10000 ms and 11500
        // ms are 1500 ms apart, so the second press falls through and finishes every activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val secondExitClickTime = System.currentTimeMillis();
            if ((secondExitClickTime - firstExitClickTime) > 2000) {
                ToastUtil.show(R.string.em_double_click_exit_app)
                firstExitClickTime = secondExitClickTime;
                return true
            }
              AppManager.getAppManager().finishAllAcivity()}
            // Every non-back key, and the second back press after finishing all activities,
            // returns false.
            return false

    }
    // badge on the fourth navigation item, created lazily
    private fun setBadge(show: Boolean) {
        // The badge goes into child 3 of the menu view, so the bar must have at least four items.
        // It is inflated once and added to that item view; after that only its visibility changes.
        if (count== null) {
            val menuView =
                findViewById<BottomNavigationView>(R.id.navigation).getChildAt(0) as BottomNavigationMenuView
            val bottomNavigationItemView =
                menuView.getChildAt(3) as BottomNavigationItemView
            val badgeView: View =
                LayoutInflater.from(this)
                    .inflate(R.layout.layout_badge_view, menuView, false)
            bottomNavigationItemView.addView(badgeView)
            count= badgeView.findViewById(R.id.tv_badge) as TextView
        }
        count?.visibility = if (show) View.VISIBLE else View.GONE
    }
    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the subscriber that initEventAndView registered, so onEvent no longer runs
        // once the activity is destroyed.
        EventBus.getDefault().unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(
        msg: SearchEvent?
    ) {
        // Only events whose search is "2" affect the badge; it shows if either flag is true. This
        // overrides the state set by the two observers, but does not change redDot1, redDot2, listingsCounted
        // or systemCounted.
        if (msg?.search=="2"){
            // A null flag, or a null event, counts as false here, so the badge is hidden unless a
            // flag is explicitly true.
            if (msg?.isUp1==true||msg?.isUp2==true){
                setBadge(true)
            }else{
                setBadge(false)
            }
        }
    }
}
