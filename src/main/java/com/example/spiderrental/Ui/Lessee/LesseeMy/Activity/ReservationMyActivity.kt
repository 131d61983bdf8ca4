/*
 * Shows a two-tab screen with a reservation list and a refused list, each a fragment paged by a
 * ViewPager under a SlidingTabLayout. All wiring happens in initEventAndView, and the click and
 * data hooks are left empty.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import androidx.viewpager.widget.ViewPager
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.HomeFragmentPagerAdapter
import com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment.CancelMyFragment
import com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment.ReservationMyFragment
import com.example.spiderrental.View.MyToolBar
import com.flyco.tablayout.SlidingTabLayout

class ReservationMyActivity : BaseActivity<BaseModel>() {
    /**
     * Fragments and titles are paired by index, so the i-th title labels the i-th fragment, and
     * both lists must be filled in the same order.
     */
    private val mFragmentArrays = ArrayList<BaseFragment<*>>()
    private val mTabTitles = ArrayList<String>()
    var adapter: HomeFragmentPagerAdapter? = null

    override fun GetClass(): Class<*> {
        return BaseModel::class.java
    }

    override fun initEventAndView() {
        val toolBar = findViewById<MyToolBar>(R.id.toolBar)
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("预约我的").setBackFinish()
        mTabTitles.add("预约看房")
        mTabTitles.add("已拒绝")
        mFragmentArrays.add(ReservationMyFragment())
        mFragmentArrays.add(CancelMyFragment())
        // The adapter gets both lists together, so the pages and their tab titles come from one
        // place.
        adapter = HomeFragmentPagerAdapter(supportFragmentManager, mFragmentArrays, mTabTitles)
        val viewPager = findViewById<ViewPager>(R.id.noSlipViewPager)
        viewPager.adapter = adapter
        // The tab strip is bound only after the pager has its adapter, so the tabs can take their
        // titles from HomeFragmentPagerAdapter.
        findViewById<SlidingTabLayout>(R.id.SlidingTabLayoutOrder).setViewPager(findViewById<ViewPager>(R.id.noSlipViewPager))
    }

    override fun initClick() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_water_fee
    }


    override fun initData() {
    }

}
