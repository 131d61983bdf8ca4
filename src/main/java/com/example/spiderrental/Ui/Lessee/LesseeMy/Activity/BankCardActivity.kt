/*
 * Lists the bank cards of the user whose id is stored in SPCommon. Tapping a card either returns
 * it to the calling screen or opens its delete screen, depending on the "blank_form_type" launch
 * extra. The list is requested in onResume, so coming back from the add or delete screens reloads
 * it, and pull-to-refresh repeats the same request.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Bean.LessorBankListBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.BankCardAdapter
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.LessorBankListVM

class BankCardActivity :BaseActivity<LessorBankListVM>(){
    val adapter: BankCardAdapter = BankCardAdapter()
    /**
     * Launch extras, kept so the click handler can read the mode later.
     */
    var bundle: Bundle? = null

    override fun GetClass(): Class<LessorBankListVM> {
        return LessorBankListVM::class.java
    }

    override fun initEventAndView() {
        // With no extras the toolbar and list setup are skipped, but onResume still sends the
        // request.
        if (this.intent.extras == null) {
            return
        }
        bundle = this.intent.extras

        findViewById<MyToolBar>(R.id.toolBar)
                .setTitleColor(R.color.hl_6x3)
                .setTitleSize(18)
                .setTitleText("提现管理")
                .setBackFinish()

        initSwipeRefresh()
        findViewById<RecyclerView>(R.id.recyclerMy).layoutManager= LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recyclerMy).adapter=adapter

    }

    override fun onResume() {
        super.onResume()
        // The only load besides pull-to-refresh. It also runs on the first showing, and again
        // after returning from BankCardAddActivity or BankCardDeleteActivity.
        model.CardList(mContext,SPCommon.getInt("id",-1))
    }

    override fun initData() {
        model.lessorBankListBean.observe(this,object :Observer<List<LessorBankListBean>>{
            override fun onChanged(t: List<LessorBankListBean>?) {
                finishRefresh()
                // There is no paging, so each result replaces the whole list.
                adapter.setNewData(t)
            }
        })
    }

    override fun initClick() {
        adapter.setlistenter(object :ItemOnClickListenter<LessorBankListBean>{
            override fun ItemOnClick(view: View, bean: LessorBankListBean, position: Int) {
                // Any other value counts as selection mode, including a missing extra:
                // null.equals(...) is false, and its negation is true.
                if (bundle?.getString("blank_form_type").equals("blank_management").not()){

                    // Reuses the launching intent as the result, so the card fields are merged
                    // into the original extras. String templates turn a null opening_bank or card
                    // into the text "null".
                    val intent:Intent = this@BankCardActivity.intent
                    var bundle=Bundle()
                    bundle.putString("username","${bean.opening_bank}")
                    bundle.putString("card","${bean.card}")
                    bundle.putInt("card_id",bean.id)
                    intent.putExtras(bundle)
                    // The caller receives RESULT_OK with "username", "card" and "card_id" once
                    // this screen finishes.
                    setResult(RESULT_OK,intent)
                    finish()

                }else{
                    // Management mode passes only the card id, under "id", to the delete screen.
                    var bundle=Bundle()
                    bundle.putInt("id",bean.id)
                    startActivity(BankCardDeleteActivity::class.java,bundle)
                }
            }
        })
        findViewById<TextView>(R.id.TvBankAdd).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                this@BankCardActivity.startActivity(BankCardAddActivity::class.java)
            }
        })

    }


    private fun initSwipeRefresh(){
        if(findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout)!=null){
            SwipeRefreshHelper.init(findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout), object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {

                    // Same request as onResume. The observer stops the spinner through
                    // finishRefresh.
                    model.CardList(mContext,SPCommon.getInt("id",-1))
                }

            })
        }
    }

    fun finishRefresh() {
        if(findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout)!=null) {
            val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout)
            refreshLayout.setRefreshing(false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bank_card
    }
}
