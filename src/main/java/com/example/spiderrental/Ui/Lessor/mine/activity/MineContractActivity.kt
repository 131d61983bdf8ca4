/*
 * Hosts the lessor's contract screen with two tabs, pending and signed, each showing a
 * MineContractFragment built with tag(true) or tag(false). Titles and fragments are added in
 * matching order to a pager adapter, and the sliding tab strip reads its tabs from that pager.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.HomeFragmentPagerAdapter
import com.example.spiderrental.Ui.Lessor.mine.fragment.MineContractFragment
import kotlinx.android.synthetic.main.activity_mine_contract.*

class MineContractActivity : BaseActivity<BaseModel>() {
    var adapter: HomeFragmentPagerAdapter? = null
   var fragments = ArrayList<BaseFragment<*>>()
    var  title =  ArrayList<String>()
    override fun GetClass(): Class<*> = BaseModel::class.java


    override fun initEventAndView() {
        topBar.setTitle("我的合同")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }


        title.add("待签合同")
        title.add("已签约")
        // Positions must line up with title: the tag(true) fragment sits under 待签合同.
        fragments.add(MineContractFragment().tag(true))
        fragments.add(MineContractFragment().tag(false))
        adapter = HomeFragmentPagerAdapter(supportFragmentManager, fragments, title)

        pager.adapter = adapter
        // A limit of 2 keeps both pages alive while switching tabs.
        pager.offscreenPageLimit = 2

        sliding.setViewPager(pager)
    }

    override fun initClick() {

    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_contract
    }

}
