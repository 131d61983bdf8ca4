/*
 * Hosts the user's contracts in two swipeable tabs: contracts awaiting signature and signed ones.
 * initEventAndView fills the title and fragment lists in matching order and hands both to a
 * HomeFragmentPagerAdapter. The pager is then bound to the sliding tab strip.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.HomeFragmentPagerAdapter
import com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment.PendingContractFragment
import com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment.SignedContractFragment
import kotlinx.android.synthetic.main.activity_my_water_fee.*

class MyContractActivity  : BaseActivity<BaseModel>() {
    override fun initClick() {
    }

    override fun getLayoutId() = R.layout.activity_my_water_fee

    override fun GetClass() = BaseModel::class.java

    var adapter : HomeFragmentPagerAdapter? = null
    override fun initEventAndView() {
        toolBar
            .setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText("我的合同")
            .setBackFinish()
        // Titles pair with fragments by index, so these adds and the fragment adds below must stay
        // in the same order.
        mTabTitles.add("待签合同")
        mTabTitles.add("已签约")

        mFragmentArrays.add(PendingContractFragment())
        mFragmentArrays.add(SignedContractFragment())

        adapter = HomeFragmentPagerAdapter(
            supportFragmentManager,
            mFragmentArrays,
            mTabTitles
        )
        noSlipViewPager.adapter = adapter
        // Bound after the pager already has its adapter and pages.
        SlidingTabLayoutOrder.setViewPager(noSlipViewPager)
    }

    override fun initData() {
    }
    // Created when the activity object is constructed, although declared below initEventAndView,
    // which fills them.
    private val mFragmentArrays : ArrayList<BaseFragment<*>> = ArrayList()
    private val mTabTitles : ArrayList<String> = ArrayList()
}
