/*
 * Shows the lessee's reviews as two swipeable tabs, one for reviews sent and one for reviews
 * received, each backed by its own fragment. The activity loads no data itself, so its view model
 * is NullViewModel.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.HomeFragmentPagerAdapter
import com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment.MyGetReViewFragment
import com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment.MySendReviewFragment
import com.example.spiderrental.ViewModel.NullViewModel
import kotlinx.android.synthetic.main.activity_my_water_fee.*

class MyReviewActivity : BaseActivity<BaseModel>() {
    var adapter: HomeFragmentPagerAdapter? = null
    private val mFragmentArrays = ArrayList<BaseFragment<*>>()
    private val mTabTitles = ArrayList<String>()
    override fun GetClass(): Class<*> = NullViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_my_water_fee
    override fun initEventAndView() {
        toolBar
                .setTitleColor(R.color.hl_6x3)
                .setTitleSize(18)
                .setTitleText("我的点评")
                .setBackFinish()
        // Titles and fragments are paired by index, so the order of these adds must match the
        // fragment adds below.
        mTabTitles.add("我发出的")
        mTabTitles.add("我收到的")

        mFragmentArrays.add(MySendReviewFragment())
        mFragmentArrays.add(MyGetReViewFragment())

        // Titles and fragments are handed to the pager adapter as parallel lists.
        adapter = HomeFragmentPagerAdapter(supportFragmentManager, mFragmentArrays, mTabTitles)
        noSlipViewPager.adapter = adapter
        // The tab strip is bound after the pager has its adapter, so it has pages and titles to
        // build tabs from.
        SlidingTabLayoutOrder.setViewPager(noSlipViewPager)

    }

    override fun initClick() {
    }

    override fun initData() {
    }
}
