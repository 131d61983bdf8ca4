/*
 * Subclasses pass a title and return their tabs from pages(). initEventAndView builds the pager
 * once from that list, splitting each pair into a fragment and a title at the same index. It then
 * binds the tab strip to the pager. The screen makes no requests, so it uses a plain BaseModel and
 * leaves initData and initClick empty.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import androidx.fragment.app.Fragment
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.HomeFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_mine_contract.*

/**
 * A titled screen of tabs, one page per (tab title, fragment), laid out like MineContractActivity.
 */
abstract class TabHostActivity(private val screenTitle: String) : BaseActivity<BaseModel>() {
    // The order of the list is the order of the tabs, left to right.
    abstract fun pages(): List<Pair<String, Fragment>>

    override fun GetClass(): Class<*> = BaseModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_mine_contract

    override fun initEventAndView() {
        topBar.setTitle(screenTitle)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // pages() runs once here, so each call builds fresh fragments; keeping the result means
        // both lists come from the same fragments.
        val pages = pages()
        pager.adapter = HomeFragmentPagerAdapter(supportFragmentManager, pages.map { it.second }, pages.map { it.first })
        // Every tab stays alive, so switching never recreates a list.
        pager.offscreenPageLimit = pages.size
        // The strip is bound after the adapter is set, so the pager it receives already has its
        // pages.
        sliding.setViewPager(pager)
    }

    override fun initData() {
    }

    override fun initClick() {
    }
}
