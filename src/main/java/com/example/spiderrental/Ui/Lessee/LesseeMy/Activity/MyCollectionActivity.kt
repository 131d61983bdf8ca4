/*
 * Shows the signed-in user's saved houses as a list. Pulling down refreshes it, scrolling to the
 * end loads the next page, and tapping a row removes it after confirmation. Every load calls the
 * view model's getLessorCollection with the shared page counter. The single LessorCollections
 * observer then uses that counter to decide whether to replace or append rows. A confirmed removal
 * calls getCancelHomeCollect, after which the Cancel observer resets to page 1 and reloads;
 * onResume does the same reload whenever the screen returns to the front.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener
import com.example.spiderrental.Bean.LessorCollection
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyCollectionAdapter
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.LessorCollectionVM
import kotlinx.android.synthetic.main.activity_my_collection.*

class MyCollectionActivity : BaseActivity<LessorCollectionVM>() {
    // Its listenter and load-more listener are attached in initEventAndView; this screen owns the
    // only instance.
    var adapter = MyCollectionAdapter()
    override fun initClick() {

    }

    // Page requested last; 1 means the next response replaces the list, anything higher means it
    // is appended.
    var page = 1
    override fun GetClass() = LessorCollectionVM::class.java
    override fun initEventAndView() {
        toolBar
            .setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText("我的收藏")
            .setBackFinish()
//  下拉刷新
        initSwipeRefresh()
//        rv
        recyclerCollection.layoutManager = LinearLayoutManager(mContext)
        recyclerCollection.adapter = adapter

        // Tapping a row only opens a confirmation dialog; nothing is sent if the cancel button is
        // used.
        adapter.listenter = (object : ItemOnClickListenter<LessorCollection> {
            override fun ItemOnClick(view: View?, t: LessorCollection, position: Int) {
                val dialog = LogoutDialog(mContext)
                dialog.setNoStr("取消")
                dialog.setNoOnclickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                })
                dialog.setTltMsg("是否要取消收藏")
                dialog.setYesStr("确定")
                dialog.setYesOnclickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                        // Sends the stored "id" value (-1 as fallback) with the tapped row's
                        // house_id; the outcome arrives through the Cancel observer in initData.
                        model.getCancelHomeCollect(
                            mContext,
                            SPCommon.getInt("id", -1),
                            t.house_id
                        )
                    }
                })
                dialog.show()
            }
        })

        adapter.setOnLoadMoreListener(object : RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Incremented before the request so the observer sees page > 1 and appends; e.g.
                // after page 1 the next scroll asks for page 2.
                page ++
                model.getLessorCollection(
                    mContext,
                    SPCommon.getInt("id", -1),
                    page
                )
            }
        }, recyclerCollection)

    }

    override fun getLayoutId() = R.layout.activity_my_collection
    override fun onResume() {
        super.onResume()
        // Reset so the response replaces the rows instead of appending to whatever was shown
        // before the pause.
        page=1
        model.getLessorCollection(
            mContext,
            SPCommon.getInt("id", -1),
            page
        )
    }

    override fun initData() {
        model.LessorCollections.observe(this, object : Observer<List<LessorCollection>> {
            override fun onChanged(t: List<LessorCollection>) {
                // Both indicators are cleared first, so they stop whether the page has rows or
                // not.
                finishRefresh()
                adapter.loadMoreComplete()
                if (!t.isNullOrEmpty()){
                    if (page==1){
                        adapter.setNewData(t)
                    }else{
                        adapter.addData(t)
                    }
                }else{
                    // An empty or null page ends paging; e.g. if page 3 is empty, pages 1 and 2
                    // stay shown, while an empty page 1 clears the list entirely.
                    adapter.loadMoreEnd()
                    if (page==1){
                        adapter.setNewData(null)
                    }
                }
            }
        })
        // After a removal the list is rebuilt from page 1 rather than deleting the single row
        // locally.
        model.Cancel.observe(this, object : Observer<List<NullBean>> {
            override fun onChanged(t: List<NullBean>?) {
                ToastUtil.show("取消成功")
                page=1
                model.getLessorCollection(
                    mContext,
                    SPCommon.getInt("id", -1),
                    page
                )
            }
        })
    }


    /**
     * 下拉刷新
     */
    private fun initSwipeRefresh() {
        // Pulling down resets the counter to page 1 and reloads through the same observer path as
        // every other load.
        if (SwipeRefreshLayout != null) {
            SwipeRefreshHelper.init(SwipeRefreshLayout, object : OnRefreshListener {
                override fun onRefresh() {
                    page = 1
                    model.getLessorCollection(
                        mContext,
                        SPCommon.getInt("id", -1),
                        page
                    )
                }
            });
        }
    }

    /**
     * 刷新完成
     */
    fun finishRefresh() {
        // Stops the pull-to-refresh spinner; called by the collection observer on every response.
        if (SwipeRefreshLayout != null) {
            SwipeRefreshLayout.isRefreshing = false
        }
    }
}
