/*
 * Shows the lessee's viewing reservations in three swipeable tabs: booked viewings, refused and
 * cancelled. Titles and fragments go into two parallel lists, which HomeFragmentPagerAdapter pairs
 * by index. The SlidingTabLayout is then bound to the view pager to draw the tabs. The screen
 * loads no data of its own; each fragment handles its own list.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.HomeFragmentPagerAdapter
import com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment.CancelFragment
import com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment.RefuseFragment
import com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment.ReservationFragment
import com.example.spiderrental.ViewModel.NullViewModel
import kotlinx.android.synthetic.main.activity_my_water_fee.*

import java.util.ArrayList

/**
 *
 * 我的预约
 *
 */
class MyWaterFeeActivity : BaseActivity<BaseModel>() {

    private val mFragmentArrays: ArrayList<BaseFragment<*>> = ArrayList()
    private val mTabTitles: ArrayList<String> = ArrayList()
    var Adapter: HomeFragmentPagerAdapter? = null


    /**
     * The screen reads nothing from its view model; this is only the class handed to BaseActivity.
     */
    override fun GetClass(): Class<*> {
        return NullViewModel::class.java
    }

    override fun initEventAndView() {
        toolBar
                .setTitleColor(R.color.hl_6x3)
                .setTitleSize(18)
                .setTitleText("我的预约")
                .setBackFinish()

        // Titles and fragments must be added in the same order and count, since the title at index
        // i labels fragment i.
        mTabTitles.add("预约看房")
        mTabTitles.add("已拒绝")
        mTabTitles.add("已取消")
        mFragmentArrays.add(ReservationFragment())
        mFragmentArrays.add(RefuseFragment())
        mFragmentArrays.add(CancelFragment())

        // The adapter is built only after both lists are filled, and it shares those lists.
        Adapter = HomeFragmentPagerAdapter(supportFragmentManager, mFragmentArrays, mTabTitles)
        noSlipViewPager.adapter = Adapter
        // Bound after the adapter is set, so the tab strip can read the page count and titles from
        // it.
        SlidingTabLayoutOrder.setViewPager(noSlipViewPager)

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_my_water_fee
    }


    override fun initClick() {
    }

    override fun initData() {
    }


}
