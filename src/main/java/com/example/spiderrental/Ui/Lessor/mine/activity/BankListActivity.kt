/*
 * Lists the user's bound bank cards and either opens a card for unbinding or returns it to the
 * caller. The list is loaded through CardList on every resume and on swipe-to-refresh, and the
 * lessorBankListBean observer feeds the adapter and ends the refresh spinner. The intent's "tag"
 * extra picks what an item tap does.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Bean.LessorBankListBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.adapter.LessorBankCardAdapter
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.LessorBankListVM
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_bank_list.*

class BankListActivity : BaseActivity<LessorBankListVM>(){
    override fun getLayoutId():Int {
        return R.layout.activity_bank_list
    }

    override fun GetClass(): Class<*> {
        return LessorBankListVM::class.java
    }

    val adapter=
        LessorBankCardAdapter()
    val array=ArrayList<String>()
    override fun initEventAndView() {
        initSwipeRefresh();
        topBar.setTitle("提现管理")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        recycler.layoutManager=LinearLayoutManager(mContext)
        recycler.adapter=adapter
    }

    // Reloading on each resume, rather than once in setup, makes cards added or unbound in screens
    // started from here show up on return.
    override fun onResume() {
        super.onResume()
        model.CardList(mContext,SPCommon.getInt("id",-1))
    }

    override fun initData() {
        model.lessorBankListBean.observe(this,
                Observer {
                    // The spinner stops on every result, including an empty one.
                    finishRefresh()
                    // An empty result clears the rows, so an unbound last card is not left listed.
                    if (it.isEmpty())
                    {
                        adapter.setNewData(null)
                        return@Observer
                    }
                    adapter.setNewData(it)
                })
    }

    override fun initClick() {
        adapter.setlistenter(object : ItemOnClickListenter<LessorBankListBean> {
            override fun ItemOnClick(view: View, bean: LessorBankListBean, i: Int) {
                // Without "tag" (default false), a tap opens BankDeleteActivity for that card's
                // id; with it set to true, the card's bank, number and id are put on this screen's
                // own intent and sent back as RESULT_OK.
                if (!intent.getBooleanExtra("tag",false)) {
                    var bundel=Bundle();
                    bundel.putInt("id",bean.id)
                    startActivity(BankDeleteActivity::class.java, bundel)
                }else{
                    intent.putExtra("BlankName",bean.opening_bank)
                    intent.putExtra("CardId",bean.card)
                    intent.putExtra("id",bean.id)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }

        })
        add.setOnClickListener {
            startActivity(BankAddActivity::class.java)
        }
    }
    private fun initSwipeRefresh() {
        if (swipe != null) {
            // Pull-to-refresh reruns the same CardList request as onResume; its result arrives
            // through the observer in initData, which calls finishRefresh.
            SwipeRefreshHelper.init(
                swipe,
                SwipeRefreshLayout.OnRefreshListener {
                    model.CardList(mContext,SPCommon.getInt("id",-1))
                })
        }
    }

    fun finishRefresh() {
        if (swipe != null) {
            swipe.isRefreshing = false
            }
        }
}
