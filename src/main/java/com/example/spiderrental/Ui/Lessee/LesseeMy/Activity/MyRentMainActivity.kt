/*
 * Shows the signed-in lessee's rental requests in a list whose header holds a second list of
 * matched listings, with both fed by LesseeMyRentMainVM. initEventAndView builds the toolbar,
 * nests a RecyclerView driven by adapterTop inside a header view, and attaches that header to the
 * main adapter. initData subscribes to three LiveData streams. A load is started from onResume,
 * from swipe-to-refresh and after a successful cancel, each using the user id stored in SPCommon
 * under "id" with -1 as the fallback. The response's list fills the main adapter and obj fills the
 * header adapter, while an error clears both.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Bean.LesseeMyRentMainBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyRentAdapter
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyRentTopAdapter
import com.example.spiderrental.Ui.Lessee.Release.ReleaseActivity
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.LesseeMyRentMainVM
import kotlinx.android.synthetic.main.activity_my_rent_main3.*
import kotlinx.android.synthetic.main.head_activity_mine_hose.view.*

class MyRentMainActivity : BaseActivity<LesseeMyRentMainVM>() {
    // Stays null until initEventAndView runs, so the observers reach it only through safe calls.
    var adapter: MyRentAdapter? = null
    // Created with the activity because the header view is wired to it before the main adapter
    // exists.
    var adapterTop: MyRentTopAdapter = MyRentTopAdapter()
    override fun GetClass(): Class<*> = LesseeMyRentMainVM::class.java
    override fun getLayoutId(): Int = R.layout.activity_my_rent_main3
    override fun initEventAndView() {
        toolBar
                .setTitleColor(R.color.hl_6x3)
                .setTitleSize(18)
                .setTitleText("我的求租")
                .setRightDrawable(resources.getDrawable(R.mipmap.my_add))
                .setRightOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // No callback is needed on return, because onResume reloads the lists
                        // anyway.
                        startActivity(ReleaseActivity::class.java)
                    }
                })
                .setBackFinish()

        //top
        val view: View = View.inflate(mContext, R.layout.head_activity_mine_hose, null)
        // The header carries its own vertical RecyclerView, so matched listings scroll as one
        // block above the main rows.
        view.recycler.layoutManager = LinearLayoutManager(mContext)
        view.recycler.addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))
        view.recycler.adapter = adapterTop
        view.TopName.text = "为您匹配的房源"
        adapterTop.setListener(object : ItemOnClickListenter<LesseeMyRentMainBean.ObjBean> {
            override fun ItemOnClick(view: View, bean: LesseeMyRentMainBean.ObjBean, i: Int) {
                // Only items with status 1 open the confirmation dialog. Any other status just
                // shows a toast and sends no request.
                if (bean.status==1) {
                    val dialog = LogoutDialog(mContext)
                    dialog.setNoStr("取消")
                    dialog.setNoOnclickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            dialog.dismiss()
                        }
                    })
                    dialog.setTltMsg("是否要删除")
                    dialog.setYesStr("确定")
                    dialog.setYesOnclickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            dialog.dismiss()
                            // Sends the stored user id together with the item id. On success the
                            // result arrives on dataNull, whose observer reloads both lists.
                            model.getCancelMyRentMain(mContext,SPCommon.getInt("id", -1),bean.id)
                        }
                    })
                    dialog.show()
                }else{
                    ToastUtil.show("不可删除")
                }

            }
        })
        adapter = MyRentAdapter()
        recyclerCollection.layoutManager = LinearLayoutManager(mContext)
        recyclerCollection.adapter = adapter
        // The header view, with its inner list, becomes the first row of recyclerCollection.
        adapter?.addHeaderView(view)

        initSwipeRefresh()
    }

    override fun initData() {
        model.LesseeMyRentMainBeans.observe(this, object : Observer<LesseeMyRentMainBean> {
            override fun onChanged(bean: LesseeMyRentMainBean?) {
                // Stops the spinner on every response, whether the load came from a swipe,
                // onResume or a post-cancel reload.
                finishRefresh()
                // An empty list is passed as null, so the adapter shows no rows. For example, an
                // empty list with two obj entries clears the main rows and leaves two header rows.
                if (bean!!.list.isNotEmpty()) {
                    adapter?.setNewData(bean!!.list)
                } else {
                    adapter?.setNewData(null)
                }
                if (bean!!.obj.isNotEmpty()) {
                    adapterTop.setNewData(bean!!.obj)
                } else {
                    adapterTop.setNewData(null)
                }
            }
        })

        // The payload is ignored. Any emission counts as a completed cancel and triggers a fresh
        // load.
        model.dataNull.observe(this, object : Observer<List<NullBean>> {
            override fun onChanged(it: List<NullBean>?) {
                ToastUtil.show("删除成功")
                model.getMyRentMain(mContext,SPCommon.getInt("id", -1))
            }
        })
        // On any error the refresh spinner stops and both lists are emptied instead of keeping
        // stale rows.
        model.error.observe(this, object : Observer<BaseException> {
            override fun onChanged(it: BaseException?) {
                finishRefresh()
                adapter?.setNewData(null)
                adapterTop.setNewData(null)
            }
        })

    }

    override fun initClick() {
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first show and on every return, for example after ReleaseActivity closes, so
        // the lists never need a manual reload.
        model.getMyRentMain(mContext,SPCommon.getInt("id", -1))
    }


    /**
     * 处理刷新加载数据
     */
    private fun initSwipeRefresh() {
        // The same load call as onResume is reused, so a pull always fetches both lists again.
        if (SwipeRefreshLayout != null) {
            SwipeRefreshHelper.init(SwipeRefreshLayout, object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    model.getMyRentMain(mContext,SPCommon.getInt("id", -1))
                }
            })
        }
    }

    // Public so the observers in initData can end the refresh after data or an error arrives.
    fun finishRefresh() {
        if (SwipeRefreshLayout != null) {
            SwipeRefreshLayout.isRefreshing = false
        }
    }

}
