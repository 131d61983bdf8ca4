/*
 * Lists the lessee's signed contracts and sends taps on each row to the contract preview, details,
 * evaluation or refund screens. Each time the fragment resumes, and on each pull-to-refresh, it
 * fills the shared pmap and posts it to the contract endpoint. The reply arrives in
 * sendSuccessResultCallback, which stops the spinner and replaces the adapter's rows. Separately,
 * the view model's LeaseContractBeans LiveData is observed, and any non-empty list it publishes
 * has its URLs passed to DonwloadSaveImg. The adapter is created once with the fragment and reused
 * across every refresh.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Bean.LeaseContractBean
import com.example.spiderrental.Bean.PendingContractBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ContractDetailsActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyEvaluationActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.RefundAddActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.RefundDetailsActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyContractAdapter
import com.example.spiderrental.Util.DonwloadSaveImg
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.LeaseContractVM
import com.google.gson.Gson

class SignedContractFragment : BaseFragment<LeaseContractVM>() , BaseFragment.RequestSuccess {
    override fun getLayoutId(): Int {
        return R.layout.fragment_lessee_my
    }
    override fun GetClass(): Class<*> {
        return LeaseContractVM::class.java
    }
    /**
     * Created with the fragment rather than with the view, so the click listener set in onClick
     * and the rows set by each response all live on this one instance.
     */
    val adapter: MyContractAdapter= MyContractAdapter()

    override fun initEventAndData() {
        // Overwrites contract_type with 1 every time this fragment sets up its view, and the value
        // stays in SPCommon after the fragment is gone.
        SPCommon.setInt("contract_type",1)
        requireView().findViewById<RecyclerView>(R.id.recyclerMy).layoutManager= LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerMy).adapter=adapter
        // The listener is attached before any data arrives, so rows bound by a later setNewData
        // already report their clicks.
        onClick()
        initSwipeRefresh()
        // Null or empty lists are ignored. A list of three beans produces three URLs, kept in list
        // order and passed in a single donwloadImgs call.
        model.LeaseContractBeans.observe(this, object : Observer<List<LeaseContractBean>?> {
            override fun onChanged(t: List<LeaseContractBean>?) {
                if(t!=null&&!t.isEmpty()){
                    var urls= ArrayList<String>()
                    for (i: Int in t.indices) {
                        urls.add(t[i].url)
                    }
                   DonwloadSaveImg.donwloadImgs(mContext,urls)
                }
            }

        })
    }
    /**
     * Runs on every return to the foreground, so the list reloads after the user comes back from a
     * details, evaluation or refund screen.
     */
    override fun onResume() {
        super.onResume()
        // If no id is stored, SPCommon's default of -1 is sent as the string "-1" instead of the
        // request being skipped.
        pmap["member_id"] = SPCommon.getInt("id",-1).toString()
        pmap["type"] = "1"
        pmap["status"] = "1"
        // 1001 is the request code handed back as what. Only this one code is issued here, so the
        // callback does not branch on it.
        Post("http://rental.example/index/contract/contract", 1001, pmap, this)
    }
    override fun sendSuccessResultCallback(what: Int, data: String) {
        Log.i("TAG-------------", data)
        // The spinner is stopped before parsing, so it is already cleared even if the lines below
        // throw.
        finishRefresh()
        val bean = Gson().fromJson(data, PendingContractBean::class.java)
        var listdata = bean.data
        var list: ArrayList<PendingContractBean.DataBean?> = ArrayList<PendingContractBean.DataBean?>()
        // A response whose data field is null throws here, before the adapter is touched.
        list.addAll(listdata!!)
        // setNewData replaces the whole list rather than appending, so a refresh never duplicates
        // rows. type is assigned only after the new rows are set.
        adapter.setNewData(list)
        adapter.type = 1
    }
    private fun initSwipeRefresh() {
        // findViewById returns null when the layout has no view with this id, and in that case
        // pull-to-refresh is simply not wired.
        if(requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout)!=null) {
            SwipeRefreshHelper.init(
                requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout),
                object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        pmap["member_id"] = SPCommon.getInt("id", -1).toString()
                        pmap["type"] = "1"
                        pmap["status"] = "1"
                        // Sends the same member_id, type and status as onResume. The outer this is
                        // named explicitly because inside the anonymous listener this would refer
                        // to the listener.
                        Post("http://rental.example/index/contract/contract", 1001, pmap, this@SignedContractFragment)
                    }
                })
        }
    }

    /**
     * Called from the response callback. It only clears the spinner and does not touch the list.
     */
    fun finishRefresh() {
        if(requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout)!=null){
            requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout).isRefreshing=false
        }
    }
    fun onClick(){
        adapter.setlistenter(object :
            ItemOnClickListenter<PendingContractBean.DataBean> {
            // Picks the action from the id of the child view tapped inside the row, not from the
            // row itself.
            override fun ItemOnClick(view: View, bean: PendingContractBean.DataBean?, Position: Int) {
                when (view.id) {
                    R.id.Download -> {
                       // Throws if the bean or its id is null.
                       model.getPreviewContract(mContext, bean?.id!!)
                    }
                    R.id.lookOver -> {
                        var bundle = Bundle()
                        bundle.putInt("id" , bean?.id!!)
                        startActivity(
                            Intent(mContext, ContractDetailsActivity::class.java)
                                .putExtras(bundle)
                        )
                    }
                    R.id.ItemCollectionCancel -> {
                        // This is true only when bean is non-null, because null?.count gives null,
                        // which is not 0; that is why bean can be used without ?. below. Any other
                        // count does nothing.
                        if(bean?.count==0) {
                            //评价
                            var bundle = Bundle()
                            bundle.putInt("id", bean.id)
                            bundle.putInt("house_id", bean.house_id)
                            bundle.putString("username", bean.member?.name)
                            bundle.putString("litpic", bean.member?.litpic)
                            // score and member id are asserted non-null, so a contract with no
                            // member throws here.
                            bundle.putInt("score", bean.member?.score!!)
                            bundle.putInt("user_id", bean.member?.id!!)
                            startActivity(
                                Intent(mContext, MyEvaluationActivity::class.java)
                                    .putExtras(bundle)
                            )
                        }
                    }
                    R.id.ItemCollectionRefund -> {
                        if(bean?.refund!=null){
                            // Status 0 shows the refund as pending, status 1 shows it as approved,
                            // and any other value opens the refund form pre-filled for a new
                            // application.
                            when(bean.refund!!.status){
                                0->{
                                    var bundle = Bundle()
                                    bundle.putString("reason" , bean.refund!!.refund)
                                    bundle.putString("money" , bean.refund!!.money)
                                    bundle.putString("time" , bean.refund!!.time)
                                    // A null comment is sent as an empty string, so the details
                                    // screen always receives a value for other.
                                    var other=""
                                    if (bean.refund!!.comment!=null){
                                        other=bean.refund!!.comment
                                    }
                                    bundle.putString("other" , other)
                                    bundle.putString("status" , "申请中")
                                    startActivity(
                                        Intent(mContext, RefundDetailsActivity::class.java)
                                            .putExtras(bundle)
                                    )
                                }
                                1->{
                                    var bundle = Bundle()
                                    bundle.putString("reason" , bean.refund!!.refund)
                                    bundle.putString("money" , bean.refund!!.money)
                                    bundle.putString("time" , bean.refund!!.time)
                                    var other=""
                                    if (bean.refund!!.comment!=null){
                                        other=bean.refund!!.comment
                                    }
                                    bundle.putString("other" , other)
                                    bundle.putString("status" , "审核通过")
                                    startActivity(
                                        Intent(mContext, RefundDetailsActivity::class.java)
                                            .putExtras(bundle)
                                    )
                                }
                                else ->{
                                    //重新申请
                                    var bundle = Bundle()
                                    // Passes both the contract id and the existing refund id,
                                    // together with the previous reason, amount, comment and the
                                    // id of the refund's dic entry.
                                    bundle.putInt("id" , bean.id)
                                    bundle.putInt("refund_id" , bean.refund!!.id)
                                    bundle.putString("reason" , bean.refund!!.refund)
                                    bundle.putString("money" , bean.refund!!.money)
                                    bundle.putInt("reason_id" , bean.refund!!.dic.id)
                                    bundle.putString("comment" , bean.refund!!.comment)
                                    startActivity(
                                        Intent(mContext, RefundAddActivity::class.java)
                                            .putExtras(bundle)
                                    )
                                }
                            }
                        }else{
                            //申请退款
                            var bundle = Bundle()
                            // Also reached when bean itself is null, since bean?.refund is then
                            // null, and in that case bean!! throws. A refund_id of -1 marks this
                            // as a first application rather than a reapplication.
                            bundle.putInt("id" , bean!!.id)
                            bundle.putInt("refund_id" , -1)
                            startActivity(
                                Intent(mContext, RefundAddActivity::class.java)
                                    .putExtras(bundle)
                            )
                        }
                    }
                }
            }
        })
    }
}
