/*
 * Shows the lessor's saved rent-seeking entries in a paged list and lets the user remove one.
 * Every fetch goes through LessorCollectionVM with the stored "id" int (-1 if unset) and the
 * shared page counter. onResume, pull-to-refresh and a successful removal reset page to 1, while
 * load-more increments it first. The LessorCollections observer then replaces the list on page 1
 * and appends to it on later pages.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.spiderrental.Bean.LessorCollection
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.adapter.CollectionAdapter
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.LessorCollectionVM
import kotlinx.android.synthetic.main.activity_collection.*

/*
    收藏
 */
class CollectionActivity :BaseActivity<LessorCollectionVM>(){
    var rentAdapter=CollectionAdapter()
    override fun GetClass(): Class<*> {
        return LessorCollectionVM::class.java
    }

    override fun initEventAndView() {
        initSwipeRefresh()
        topBar.setTitle("收藏")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        recycler.layoutManager=LinearLayoutManager(mContext)
        recycler.adapter=rentAdapter
        // Tapping an item opens a confirmation dialog. Only the yes button sends the removal
        // request, keyed by the user id and the tapped bean's id.
        rentAdapter.setlistenter(object : ItemOnClickListenter<LessorCollection.RentSeekingBean>{
            override fun ItemOnClick(
                view: View,
                bean: LessorCollection.RentSeekingBean,
                i: Int
            ) {
                val dialog=LogoutDialog(mContext)
                dialog.setNoStr("取消")
                dialog.setNoOnclickListener {
                    dialog.dismiss()
                }
                dialog.setTltMsg("是否要取消收藏")
                dialog.setYesStr("确定")
                dialog.setYesOnclickListener {
                    dialog.dismiss()
                    // When the removal reply arrives through dataNull, the observer below shows a
                    // toast and reloads from page 1.
                    model.getCancelLessorCollection(mContext,SPCommon.getInt("id",-1),bean.id)
                }
                dialog.show()
            }
        })
        rentAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // The page is raised before the request, so the next reply is treated as an append.
            // For example, page 1 becomes 2, and then addData is used.
            page++
            model.getLessorCollection(mContext,SPCommon.getInt("id",-1),page)
        },recycler)

        model.LessorCollections.observe(this, Observer {
            finishRefresh()
            rentAdapter.loadMoreComplete()
           // Entries whose rent_seeking is null are dropped. A reply of 3 entries with one null
           // therefore gives 2 rows.
           val lis = mutableListOf<LessorCollection.RentSeekingBean>()
            for(i in it.indices) {
                if (it[i].rent_seeking != null)
                    lis.add(it[i].rent_seeking)
            }

            // Emptiness is judged on the raw reply, not on lis. A reply holding only null entries
            // still takes the data branch, just with an empty list.
            if(it.isNotEmpty()) {
                if (page == 1) {
                    rentAdapter.setNewData(lis)
                } else {
                    rentAdapter.addData(lis)
                }
            }else{
                // An empty reply ends load-more. On page 1 it also clears the list through
                // setNewData(null).
                rentAdapter.loadMoreEnd()
                if(page==1)
                    rentAdapter.setNewData(null)
            }
        })
        model.dataNull.observe(this, Observer {
            ToastUtil.show("取消成功")
            page=1
            model.getLessorCollection(mContext,SPCommon.getInt("id",-1),page)
        })
    }
    // This is the page of the most recent request, starting at 1. The load-more, refresh, resume
    // and removal paths all share it.
    var page=1
    override fun onResume() {
        super.onResume()
            // Each return to the screen reloads from the first page, so removals made elsewhere
            // show up.
            page=1
            model.getLessorCollection(mContext,SPCommon.getInt("id",-1),page)
    }

    /**
     * 下拉刷新
     */
    private fun initSwipeRefresh() {
        // The refresh setup is skipped when the layout has no refresher view.
        if (refresher != null) {
            SwipeRefreshHelper.init(refresher) {
                page=1
                model.getLessorCollection(mContext,SPCommon.getInt("id",-1),page)
            }
        }
    }

    /**
     * 结束下拉刷新
     */
    fun finishRefresh() {
        if (refresher != null) {
            // Stops the pull-to-refresh spinner. The list observer calls this on every reply,
            // whatever path started the request.
            refresher.isRefreshing = false
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_collection
    }

    override fun initClick() {
    }

    override fun initData() {
    }


}
