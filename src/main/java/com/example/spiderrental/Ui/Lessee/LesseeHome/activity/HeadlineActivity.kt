/*
 * Shows a headline list under an image banner. Setup attaches pull-to-refresh, the toolbar and the
 * list adapter, then requests both the headlines and the banners. The observers registered in
 * initData then push each result into the view: headlines replace the adapter's data and stop the
 * refresh spinner, and banners restart the carousel. Pulling to refresh reloads only the
 * headlines.
 */
package com.example.spiderrental.Ui.Lessee.LesseeHome.activity

import android.content.Context
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Bean.Banner
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HeadlineAdapter
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.HeadlineVM
import com.youth.banner.loader.ImageLoader
import kotlinx.android.synthetic.main.activity_headline.*

class HeadlineActivity : BaseActivity<HeadlineVM>() {
    var adapter = HeadlineAdapter()

    var array = ArrayList<String>()

    override fun GetClass(): Class<HeadlineVM>? {
        return HeadlineVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_headline
    }

    override fun initData() {
        model.headlines.observe(this, Observer { t ->
            finishRefresh()
            adapter.setNewData(t!!.obj)
        })

        model.banners.observe(this, Observer {
            // Each banner emission hands the whole list to the carousel and restarts it; the
            // loader draws only Banner items and leaves other item types blank.
            banner.setImages(it).setImageLoader(object : ImageLoader() {
                override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                    if (path is Banner) {
                        imageView!!.scaleType = ImageView.ScaleType.FIT_XY
                        // Relative image paths are served from the backend host
                        GlideHelper.setPsth(if (path.img!!.startsWith("http"))
                            path.img!! else "http://images.example" + path.img, imageView
                        )
                    }
                }
            }).start()
        })
    }

    override fun initEventAndView() {
        initSwipeRefresh()
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("蜘蛛头条").setBackFinish()
        recycler.layoutManager = LinearLayoutManager(mContext)
        recycler.adapter = adapter
        // The adapter is attached before the requests go out, so the first headline emission lands
        // in a list that is already on screen.
        model.getHomeClass(mContext)
        model.getBanner(mContext)
    }

    override fun initClick() {
    }

    private fun initSwipeRefresh() {
        // When the refresher view is absent, both refresh setup and finishRefresh do nothing.
        if (refresher != null) {
            SwipeRefreshHelper.init(refresher, object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Banners are not reloaded here; they are fetched once, in initEventAndView.
                    model.getHomeClass(mContext)
                }
            })
        }
    }

    fun finishRefresh() {
        if (refresher != null) {
            refresher.setRefreshing(false)
        }
    }
}
