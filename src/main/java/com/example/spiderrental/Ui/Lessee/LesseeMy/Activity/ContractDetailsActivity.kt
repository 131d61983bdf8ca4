/*
 * Shows a contract preview as a scrolling list of images for the contract id passed in the
 * launching intent's extras. initData asks LeaseContractVM for the preview, and the observer
 * registered in initClick hands each posted list to LeaseContractAdapter, which binds one image
 * per bean. The extras must hold an "id" Int, and the !! throws if the intent has no extras.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LeaseContractBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.LeaseContractVM
import androidx.lifecycle.Observer

/**
 * 租赁合同和协议列表(预览里的)
 */
class ContractDetailsActivity : BaseActivity<LeaseContractVM>() {

    /**
     * One adapter for the whole activity, and setNewData replaces its rows whenever a new list is
     * posted.
     */
    var adapter = LeaseContractAdapter()

    override fun GetClass(): Class<*> {
        return LeaseContractVM::class.java
    }

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar).setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("合同详情")
            .setBackFinish()
        findViewById<RecyclerView>(R.id.list).adapter = adapter
    }

    override fun initData() {
        model.getPreviewContract(mContext, intent.extras!!.getInt("id"))
    }

    override fun initClick() {
        model.LeaseContractBeans.observe(this, Observer<List<LeaseContractBean>> {
            adapter.setNewData(it)
        })


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_contract_details
    }


    class LeaseContractAdapter() :
        BaseQuickAdapter<LeaseContractBean, BaseViewHolder>(R.layout.item_leasee_contract_details) {
        /**
         * Both parameters are nullable, so a missing bean or holder passes null on to
         * GlideHelper.setPsth instead of throwing here.
         */
        override fun convert(helper: BaseViewHolder?, item: LeaseContractBean?) {
            GlideHelper.setPsth(item?.url, helper?.getView<ImageView>(R.id.ItemLeaseeContractImg))

        }

    }
}
