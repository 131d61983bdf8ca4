/*
 * Hosts the lessee side's four main screens in a swipeable pager kept in step with a bottom
 * navigation bar, whose extra add item leads to publishing only for verified VIP users. On start
 * it asks the ViewModel for listing and system dynamics counts for the stored user id, and their
 * LiveData results drive a badge dot on the fourth tab. An EventBus SearchEvent can also set that
 * dot. The subscription is registered in initEventAndView and removed in onDestroy. A back press
 * exits the app only if it comes within two seconds of the previous one.
 */
package com.example.spiderrental.Ui.Lessee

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
import com.example.spiderrental.Bean.ListingDynamicsCountBean
import com.example.spiderrental.Bean.SearchEvent
import com.example.spiderrental.Bean.SystemBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeHome.LesseeHomeFragment
import com.example.spiderrental.Ui.Lessee.LesseeMsg.LesseeMsgFragment
import com.example.spiderrental.Ui.Lessee.LesseeMy.LesseeMyFragment
import com.example.spiderrental.Ui.Lessee.LesseeNearby.LesseeNearbyFragment
import com.example.spiderrental.Ui.Lessee.Release.ReleaseActivity
import com.example.spiderrental.Ui.LogIn.activity.VerifiedActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.MemberActivity
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.LesseeMsgVM
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.widget.QMUIViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LesseeMainActivity : BaseActivity<LesseeMsgVM>() {
    /**
     * Page order here defines pager positions 0 to 3, which onPageSelected and the navigation
     * listener both map to home, Nearby, msg and my, so all three must change together.
     */
    val tabfragment = ArrayList<Fragment>()
    var mPagerAdapter:FragmentPagerAdapter? = null
    override fun GetClass(): Class<*> {
        return LesseeMsgVM::class.java
    }

    override fun statusBar() {
        super.statusBar()
        // reset() drops any bar settings applied earlier before setting a white bar with dark
        // icons, and fitsSystemWindows keeps content from drawing under the status bar.
        ImmersionBar.with(this)
                .reset()
                .statusBarColor(R.color.hl_white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init()
    }

    override fun initEventAndView() {
        EventBus.getDefault().register(this)

        tabfragment.add(LesseeHomeFragment())
        tabfragment.add(LesseeNearbyFragment())
        tabfragment.add(LesseeMsgFragment())
        tabfragment.add(LesseeMyFragment())

        // With no stored id both requests are sent with -1. Their results come back through the
        // ListingDynamicsBeans and SystemBean LiveData observed in initData.
        model.getListingsdynamic1(mContext, SPCommon.getInt("id", -1))
        model.getSystemDynamic(mContext, SPCommon.getInt("id", -1))
        // Every fragment is created up front and returned from the list by position, so the
        // adapter never builds new pages itself.
        mPagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {


                return tabfragment.get(position)
            }

            override fun getCount(): Int {
                return tabfragment.size
            }

        }
        findViewById<QMUIViewPager>(R.id.HomeViewPager).adapter = mPagerAdapter
        // The pager keeps this many pages alive on each side of the current one, and with four
        // pages any value of three or more keeps all of them alive while the user switches.
        findViewById<QMUIViewPager>(R.id.HomeViewPager).offscreenPageLimit = 4

        // Clearing the tint list lets the menu icons show their own colours instead of the bar's
        // tint.
        findViewById<BottomNavigationView>(R.id.BottomNavigationView).itemIconTintList = null
        findViewById<QMUIViewPager>(R.id.HomeViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // A swipe reports the new page here and is mirrored into the bar's selection.
            // Positions outside 0 to 3 leave the bar unchanged.
            override fun onPageSelected(position: Int) {

                when (position) {
                    0 -> {
                        findViewById<BottomNavigationView>(R.id.BottomNavigationView).selectedItemId = R.id.home
                    }
                    1 -> {
                        findViewById<BottomNavigationView>(R.id.BottomNavigationView).selectedItemId = R.id.Nearby
                    }
                    2 -> {
                        findViewById<BottomNavigationView>(R.id.BottomNavigationView).selectedItemId = R.id.msg
                    }
                    3 -> {
                        findViewById<BottomNavigationView>(R.id.BottomNavigationView).selectedItemId = R.id.my
                    }
                }

            }


        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lessee_main
    }

    private var count: TextView? = null
    private var redDot1: Boolean = false
    private var redDot2: Boolean = false
    private var listingsCounted: Boolean = false
    private var systemCounted: Boolean = false
    private var firstExitClickTime: Long = 0L

    override fun initData() {
        // listingsCounted and systemCounted record that each source has delivered at least once. The badge is only
        // updated once both have, so one early zero count cannot hide a dot the other source still
        // needs. A null bean throws.
        model.ListingDynamicsBeans.observe(this, object : Observer<ListingDynamicsCountBean> {
            override fun onChanged(bean: ListingDynamicsCountBean?) {
                if (bean!!.count != 0) {
                    redDot1 = true
                } else {
                    redDot1 = false
                }
                listingsCounted = true
                // Both flags start false, so the first callback to arrive finds them unequal and
                // skips the badge. Example: listings count 3 arrives, redDot1 = true and no
                // update; system count 0 arrives next, both flags are now true, and since redDot1
                // is set the dot is shown.
                if (systemCounted == listingsCounted) {
                    if (!redDot1 && !redDot2) {
                        setBadge(false)
                    } else {
                        setBadge(true)
                    }
                }
            }
        })
        model.SystemBean.observe(this, object : Observer<SystemBean> {
            override fun onChanged(bean: SystemBean?) {
                if (bean!!.count != 0) {
                    redDot2 = true
                } else {
                    redDot2 = false
                }
                systemCounted = true
                // Same gate as the listings observer. After both sources have reported once, every
                // later delivery from either source updates the badge immediately.
                if (systemCounted == listingsCounted) {
                    if (!redDot1 && !redDot2) {
                        setBadge(false)
                    } else {
                        setBadge(true)
                    }
                }

            }
        })
    }

    override fun initClick() {
        findViewById<BottomNavigationView>(R.id.BottomNavigationView).setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {


                // Each tab id moves the pager to its matching position and returns true so the bar
                // marks it selected. An unknown id returns false and leaves the selection as it
                // was.
                return when (item.itemId) {
                    R.id.home -> {
                        findViewById<QMUIViewPager>(R.id.HomeViewPager).setCurrentItem(0);
                        return true
                    }
                    R.id.Nearby -> {
                        findViewById<QMUIViewPager>(R.id.HomeViewPager).setCurrentItem(1);
                        return true


                    }
                    R.id.msg -> {
                        findViewById<QMUIViewPager>(R.id.HomeViewPager).setCurrentItem(2);
                        return true

                    }
                    R.id.my -> {
                        findViewById<QMUIViewPager>(R.id.HomeViewPager).setCurrentItem(3);
                        return true


                    }
                    // The add item opens no page. It chooses from the stored certified and vip
                    // values, and any value not checked here does nothing but still returns true.
                    com.qmuiteam.qmui.R.id.add -> {

                        // certified == 1 shows a confirm dialog whose yes button opens
                        // VerifiedActivity.
                        if (SPCommon.getInt("certified", -1) == 1){
                            val dialog = LogoutDialog(mContext)
                            dialog.setNoStr("取消")
                            dialog.setNoOnclickListener(View.OnClickListener {
                                dialog.dismiss()
                            })

                            dialog.setTltMsg("您还未进行实名认证，是否去认证")
                            dialog.setYesStr("去认证")
                            dialog.setYesOnclickListener(View.OnClickListener {
                              dialog.dismiss()
                                val bundle = Bundle()
                                // "lesson" is true only when the stored type is -1, and "company"
                                // only when is_personal is 0. "home" is always 1.
                                bundle.putBoolean("lesson", SPCommon.getInt("type", 0) == -1)
                                bundle.putBoolean("company", SPCommon.getInt("is_personal", -1) == 0)
                                bundle.putInt("home", 1)
                                startActivity(VerifiedActivity::class.java, bundle)
                            })

                            dialog.show()
                        }else if (SPCommon.getInt("certified", -1) == 2){
                            // With certified == 2, vip == 0 offers MemberActivity with a "Vip"
                            // extra of 0, and only vip == 1 goes straight to ReleaseActivity.
                            if (SPCommon.getInt("vip", -1) == 0){
                                val dialog = LogoutDialog(mContext)
                                dialog.setNoStr("取消")
                                dialog.setNoOnclickListener(View.OnClickListener {
                                    dialog.dismiss()
                                })

                                dialog.setTltMsg("您还未开通VIP，是否去开通")
                                dialog.setYesStr("去开通")
                                dialog.setYesOnclickListener(View.OnClickListener {
                                    dialog.dismiss()
                                    mContext.startActivity(
                                        Intent(mContext, MemberActivity::class.java).putExtra(
                                            "Vip",
                                            0
                                        )
                                    )
                                })

                                dialog.show()
                            }else if (SPCommon.getInt("vip", -1) == 1){

                                startActivity(ReleaseActivity::class.java)
                            }
                        }

                        return true
                    }
                    else -> {
                        return false;
                    }

                }
            }

        })
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        // Example: with firstExitClickTime at 0, a press at 10000 ms is 10000 ms later, so the
        // toast shows, 10000 is stored and the key is consumed. A press at 11500 is only 1500 ms
        // later, so every activity is finished. A press at 12600 would show the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val curClickTime = System.currentTimeMillis()
            if (curClickTime - firstExitClickTime > 2000) {
                //两次点击之间必须在2s之内，否则不结束
                ToastUtil.show(R.string.em_double_click_exit_app)
                firstExitClickTime = curClickTime
                return true
            }
            AppManager.getAppManager().finishAllAcivity()
        }
        // Non-back keys, and the second back press after finishing all activities, return false,
        // so the key is not reported as handled.
        return false
    }


    /**
     * The badge view is inflated once and cached in count. Later calls only toggle its visibility,
     * and GONE removes the dot without taking up space.
     */
    private fun setBadge(flag: Boolean) {
        if (count == null) {
            val bottomMenuView: BottomNavigationMenuView = findViewById<BottomNavigationView>(R.id.BottomNavigationView).getChildAt(0) as BottomNavigationMenuView
            //因为menu的item默认是不显示需要的数字的，所以先拿到对应的menuItemView
            val itemView: BottomNavigationItemView = bottomMenuView.getChildAt(3) as BottomNavigationItemView
            val badge: View = LayoutInflater.from(this).inflate(R.layout.layout_badge_view, bottomMenuView, false)
            itemView.addView(badge)
            count = badge.findViewById(R.id.tv_badge)
        }
        count?.visibility = if (flag) View.VISIBLE else View.GONE
    }

    /**
     * MAIN thread delivery is needed because setBadge touches views. Events whose search is not
     * "1" are ignored, and otherwise the dot shows if either isUp1 or isUp2 is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchEvent) {
        if (event?.search == "1") {
            if (event.isUp1 || event.isUp2) {
                setBadge(true)
            } else {
                setBadge(false)
            }
        }
    }

    /**
     * Unregistering here pairs with the register call in initEventAndView, so events stop reaching
     * this activity once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
