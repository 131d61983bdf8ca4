/*
 * Lists life-service entries fetched by LifeServicesVM as image-and-label tiles, and each tile
 * opens its link in ExternalLinkActivity. The fetch starts in initEventAndView, the observer in
 * initData hands each posted list to LifeServicesAdapter, and the adapter binds every tile's
 * image, text and click.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LifeServicesBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.view.BottomTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.LifeServicesVM
import kotlinx.android.synthetic.main.activity_life_services.*

/**
 * 生活服务
 */
class LifeServicesActivity : BaseActivity<LifeServicesVM>() {

    private var adapter = LifeServicesAdapter()
    override fun GetClass(): Class<*> {
        return LifeServicesVM::class.java
    }

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar).setTitleColor(R.color.hl_6x3).setTitleSize(18)
            .setTitleText("生活服务").setBackFinish()
        ServiceList.adapter = adapter
        // The fetched list arrives through LifeServicesBeans, observed in initData.
        model?.getLifeServices(mContext)


    }

    override fun initData() {
        model.LifeServicesBeans.observe(this, Observer<List<LifeServicesBean>> {

            adapter.setNewData(it)
        })


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_life_services
    }

    // Nothing is bound at screen level, and taps are handled per row by the adapter.
    override fun initClick() {
    }


    class LifeServicesAdapter() :
        BaseQuickAdapter<LifeServicesBean, BaseViewHolder>(R.layout.item_domestic_services) {


        override fun convert(helper: BaseViewHolder?, item: LifeServicesBean?) {

            var bottomTextView = helper?.getView<BottomTextView>(R.id.amap_navi_poi_input_mid_hint)
            // The image path is litpic appended to a fixed host prefix, so litpic is used as a
            // path on that host, and a null litpic is appended as the text "null".
            GlideHelper.setPsth("http://rental-server.example" + item?.litpic, bottomTextView?.imageView)
            bottomTextView?.textView?.text = item?.name
            // The listener is replaced on every bind, so a recycled row always opens the item now
            // bound to it. ExternalLinkActivity gets the name under "tlt" and the link under
            // "url".
            helper?.itemView?.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("tlt", item?.name)
                bundle.putString("url", item?.url)
                mContext.startActivity(
                    Intent(
                        mContext,
                        ExternalLinkActivity::class.java
                    ).putExtras(bundle)
                )
            }

        }
    }

}
