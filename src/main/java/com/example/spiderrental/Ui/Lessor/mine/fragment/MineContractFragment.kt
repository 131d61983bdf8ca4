/*
 * Shows the user's rental contracts in a pull-to-refresh list and lets them act on each contract.
 * The list is filled from model.MineContractBeans, which is requested with the stored user id and
 * a "0" or "1" filter taken from the tag flag. This request runs on every resume, on every swipe,
 * and after each agree or refuse refund result. The inner Adapter binds each contract and reads
 * tag to choose between two layouts. In one layout a button sends a signing reminder. In the other
 * it shows an evaluation button, photos and refund controls, and each action calls back into the
 * same view model.
 */
package com.example.spiderrental.Ui.Lessor.mine.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.MineContractBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ContractDetailsActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyEvaluationActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.ImageAdapter
import com.example.spiderrental.Ui.Lessor.mine.activity.MineHoseDetailsActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.DonwloadSaveImg
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.MineContractVM
import kotlinx.android.synthetic.main.fragment_mine_contract.*

class MineContractFragment : BaseFragment<MineContractVM>() {

    // Picks the mode for the whole fragment: true selects the in-progress contract layout and
    // query filter "0", false selects the signed layout and filter "1".
    var tag = false
    // Adapter is an inner class, so each bound row reads this fragment's tag, model and mContext
    // directly.
    var adapter = Adapter()

    override fun GetClass(): Class<MineContractVM> = MineContractVM::class.java

    override fun getLayoutId(): Int= R.layout.fragment_mine_contract

    override fun initEventAndData() {
        recycler.layoutManager = LinearLayoutManager(mContext)
        recycler.adapter = adapter

        initSwipeRefresh()
        // When a load arrives, the refresh spinner stops first. A null or empty result is passed
        // as null so the list is cleared rather than keeping the previous rows.
        model.MineContractBeans.observe(this, Observer {
            finishRefresh()
            if (it != null && it.isNotEmpty()){
                adapter.setNewData(it)
            }else{
                adapter.setNewData(null)
            }
        })

        // A successful agree or refuse reloads the list with the same arguments as onResume, so
        // the row's refund status and buttons are redrawn from the server's new state.
        model.agrees.observe(this, Observer {
            ToastUtil.show("您已同意退款成功")
            model.getMyContract(mContext, SPCommon.getInt("id",-1),"-1",if (tag) "0" else "1")
        })

        model.refuses.observe(this, Observer {
            ToastUtil.show("您拒绝退款成功")
            model.getMyContract(mContext, SPCommon.getInt("id",-1),"-1",if (tag) "0" else "1")
        })

        model.dataNull.observe(this, Observer {
            ToastUtil.show("提醒成功")
        })

        // Whenever the model publishes lease contract entries, their url fields are collected in
        // order and handed to DonwloadSaveImg in one batch. A null or empty list downloads
        // nothing.
        model.LeaseContractBeans.observe(this, Observer { list ->
            if (list != null && list.isNotEmpty()){
                val imgUrl = mutableListOf<String>()
                list.forEach {
                    imgUrl.add(it.url)
                }
                DonwloadSaveImg.donwloadImgs(mContext, imgUrl)
            }

        })
    }

    // Builds a new fragment instead of changing the receiver, so it must be called on an existing
    // instance and only the returned fragment carries the flag. For example, tag(true) returns a
    // fragment that queries "0" and shows the reminder layout.
    fun tag(tag: Boolean): MineContractFragment {
        val fragment: MineContractFragment = MineContractFragment()
        fragment.tag = tag
        return fragment
    }

    // Reloading on every resume also refreshes rows after returning from the detail, evaluation or
    // contract screens that the row clicks open. A missing stored id is sent as -1.
    override fun onResume() {
        super.onResume()
        model.getMyContract(mContext, SPCommon.getInt("id",-1),"-1",if (tag) "0" else "1")
    }

    private fun initSwipeRefresh() {
        // The synthetic swipe view is null-checked, so nothing breaks if this runs without the
        // layout's swipe view present.
        if (swipe!=null){
            SwipeRefreshHelper.init(swipe) {
                model.getMyContract(mContext, SPCommon.getInt("id",-1),"-1",if (tag) "0" else "1")
            }
        }
    }

    fun finishRefresh() {
        if (swipe!=null){
            swipe.isRefreshing = false
        }
    }

    inner class Adapter : BaseQuickAdapter<MineContractBean, BaseViewHolder>(R.layout.item_mine_contract) {

        /**
         * Every branch below sets visibility both ways, because a recycled row can still hold
         * views shown or hidden by the contract it displayed before.
         */
        override fun convert(helper: BaseViewHolder?, item: MineContractBean?) {

            // With no user attached, the avatar and name are cleared so a recycled row does not
            // show another contract's lessee.
            if (item?.user != null){
                GlideHelper.setPsth("http://rental.example${item.user?.litpic}",helper?.getView<ImageView>(R.id.lessorImg))
                helper?.setText(R.id.lesseeTxt, item.user?.name)
            }else{
                GlideHelper.setRoundPsth("",helper?.getView<ImageView>(R.id.lessorImg))
                helper?.setText(R.id.lesseeTxt, "")
            }

            // A house image path that already starts with "http" is used as is. Any other path is
            // treated as relative and prefixed with the fixed host.
            GlideHelper.setPsth(if (item?.house?.litpic!!.startsWith("http")) item?.house?.litpic else "http://rental.example${item?.house?.litpic}", helper?.getView<ImageView>(R.id.roomImg))
            helper?.setText(R.id.time,"合同有效期："+item.start_time+"至"+item.end_time)
            helper?.setText(R.id.title,item.house?.title)
            // The type badge's inner title shows the raw is_personal value. The value "个人" also
            // selects the personal icon and colour below, and any other value, including null,
            // gets the company look.
            helper?.getView<LeftTextView>(R.id.type)?.findViewById<TextView>(R.id.title)?.text="${item.house?.is_personal}"
            helper?.setText(R.id.info,item.house?.area+"/"+item.house?.apartment+"/"+item.house?.dir+"/总"+item.house?.title_floor)
            helper?.setText(R.id.price,"${item.house?.money}元/月")
            // Drops empty entries left by the split. For example "a,,b," splits to ["a", "", "b",
            // ""]; the loop runs once per empty slot and each minus("") removes one, leaving ["a",
            // "b"]. A null bright_spot gives no tags.
            var strList = item.house?.bright_spot?.split(",") ?: listOf()
            // Walking downward keeps every index in range: each pass removes at most one entry and
            // i drops by one.
            for (i in strList!!.size - 1 downTo 0) {
                if (strList[i].isEmpty()) {
                    strList = strList.minus("")
                }
            }

            // Tapping anywhere on the row opens the house screen, keyed by house_id rather than
            // the contract id.
            helper?.itemView?.setOnClickListener {
                val bundle = Bundle()
                bundle.putInt("id", item?.house_id!!)
                startActivity(Intent(mContext, MineHoseDetailsActivity::class.java).putExtras(bundle))
            }

            if (item?.house?.is_personal == "个人") {
                helper?.getView<LeftTextView>(R.id.type)?.imageView?.setImageResource(R.mipmap.personal)
                helper?.getView<LeftTextView>(R.id.type)?.textView?.setTextColor(Color.parseColor("#EAE4A7"))
            } else {
                helper?.getView<LeftTextView>(R.id.type)?.imageView?.setImageResource(R.mipmap.company)
                helper?.getView<LeftTextView>(R.id.type)?.textView?.setTextColor(Color.parseColor("#5B9E34"))
            }

            // Up to three bright_spot tags are shown, and any extra ones are ignored. In
            // BaseViewHolder, setGone(id, false) collapses a view, so two tags leave tag3 gone and
            // an empty list hides all three.
            if (strList.size >= 3) {
                helper?.setText(R.id.tag1, strList[0])
                helper?.setText(R.id.tag2, strList[1])
                helper?.setText(R.id.tag3, strList[2])
                helper?.setVisible(R.id.tag1, true)
                helper?.setVisible(R.id.tag2, true)
                helper?.setVisible(R.id.tag3, true)
            }else if (strList.size == 2){
                helper?.setText(R.id.tag1, strList[0])
                helper?.setText(R.id.tag2, strList[1])
                helper?.setVisible(R.id.tag1, true)
                helper?.setVisible(R.id.tag2, true)
                helper?.setGone(R.id.tag3,false)

            }else if (strList.size == 1){
                helper?.setText(R.id.tag1, strList[0])
                helper?.setVisible(R.id.tag1, true)
                helper?.setGone(R.id.tag2,false)
                helper?.setGone(R.id.tag3,false)
            }else{
                helper?.setGone(R.id.tag1,false)
                helper?.setGone(R.id.tag2,false)
                helper?.setGone(R.id.tag3,false)
            }

            // In-progress mode hides the photo, refund and bottom areas. It also turns the
            // evaluation button into a reminder that asks for confirmation before calling
            // getRemindSigning with the contract id.
            if (tag) {

                helper?.getView<TextView>(R.id.evaluation)?.text = "提醒签约"
                helper?.getView<View>(R.id.viewBottom)?.visibility=View.GONE
                helper?.getView<LinearLayout>(R.id.pics)?.visibility=View.GONE
                helper?.getView<ConstraintLayout>(R.id.reimburse)?.visibility=View.GONE

                helper?.setText(R.id.status, "进行中")
                helper?.getView<TextView>(R.id.evaluation)?.setOnClickListener {

                    val logoutDialog = LogoutDialog(mContext)
                    logoutDialog.setNoStr("取消")
                    logoutDialog.setNoOnclickListener(View.OnClickListener {
                        logoutDialog.dismiss()
                    })
                    logoutDialog.setTltMsg("是否提醒签约")
                    logoutDialog.setYesStr("确定")
                    logoutDialog.setYesOnclickListener {
                        logoutDialog.dismiss()
                        model.getRemindSigning(mContext, SPCommon.getInt("id",-1), item?.id!!)
                    }
                    logoutDialog.show()
                }

            } else {
                // count of 0 means the contract has no evaluation yet. Only then does the button's
                // click open MyEvaluationActivity. With any other count the label changes and the
                // click does nothing.
                if(item!!.count==0){
                    helper?.getView<TextView>(R.id.evaluation)?.text = "我要评价"
                }else{
                    helper?.getView<TextView>(R.id.evaluation)?.text = "已评价"
                }
                helper?.getView<View>(R.id.viewBottom)?.visibility=View.VISIBLE
                helper?.setText(R.id.status, "签完合同")

                helper?.getView<TextView>(R.id.evaluation)?.setOnClickListener {

                    if (item?.count==0) {
                        val bundle = Bundle()
                        bundle.putInt("id", item!!.id!!)
                        bundle.putInt("house_id", item!!.house_id!!)
                        bundle.putString("username", item.user?.name)
                        bundle.putString("litpic", item.user?.litpic)
                        // score and user id are force-unwrapped here, so this screen can only be
                        // opened for contracts that carry a user with both set.
                        bundle.putInt("score", item.user?.score!!)
                        bundle.putInt("user_id", item.user?.id!!)
                        startActivity(Intent(mContext, MyEvaluationActivity::class.java).putExtras(bundle))
                    }
                }

                // litpic is a comma-separated list of image paths shown in a four-column grid. For
                // example, "a.jpg,b.jpg" gives two cells. This block hides the refund area, but
                // the refund check below runs later and shows it again when a refund exists.
                if (item?.litpic!=null){
                    if (item.litpic!!.isNotEmpty()){
                        val picArray = item.litpic!!.split(",")
                        helper?.getView<LinearLayout>(R.id.pics)?.visibility=View.VISIBLE
                        helper?.getView<ConstraintLayout>(R.id.reimburse)?.visibility=View.GONE
                        val imgaRecycle = helper?.getView<RecyclerView>(R.id.morePicRecycler)

                        imgaRecycle?.layoutManager= GridLayoutManager(mContext,4)
                        val imgAdapter = ImageAdapter()
                        imgaRecycle?.adapter= imgAdapter
                        imgAdapter.setNewData(picArray)

                    }else{
                        helper?.getView<LinearLayout>(R.id.pics)?.visibility=View.GONE
                    }
                }else{
                    helper?.getView<LinearLayout>(R.id.pics)?.visibility=View.GONE
                }

                if (item.refund!=null){
                    helper?.getView<ConstraintLayout>(R.id.reimburse)?.visibility=View.VISIBLE
                    helper?.setText(R.id.reasonTxt,item.refund?.refund)
                    helper?.setText(R.id.priceTxt,item.refund?.money)
                    helper?.setText(R.id.timeTxt,item.refund?.time)

                    // Refund status 0 offers both agree and refuse buttons, and status 1 hides
                    // both. Any other status hides refuse and reuses the agree button as a "已拒绝"
                    // label.
                    when(item.refund?.status){
                        0->{
                            helper?.setText(R.id.agree,"同意")
                            helper?.setVisible(R.id.agree,true)
                            helper?.setVisible(R.id.refuse,true)
                        }
                        1->{
                            helper?.setGone(R.id.agree,false)
                            helper?.setGone(R.id.refuse,false)
                        }
                        else->{
                            helper?.setGone(R.id.refuse,false)
                            helper?.setVisible(R.id.agree,true)
                            helper?.setText(R.id.agree,"已拒绝")
                        }
                    }

                }else{
                    helper?.getView<ConstraintLayout>(R.id.reimburse)?.visibility=View.GONE
                }

                helper?.getView<TextView>(R.id.agree)?.setOnClickListener {

                    // The status check stops the agree button from acting once it is only a label
                    // for a non-zero status.
                    if (item.refund!=null && item.refund?.status==0){
                        val logoutDialog = LogoutDialog(mContext)
                        logoutDialog.setNoStr("取消")
                        logoutDialog.setNoOnclickListener(View.OnClickListener {
                            logoutDialog.dismiss()
                        })
                        logoutDialog.setTltMsg("是否同意退款")
                        logoutDialog.setYesStr("确定")
                        logoutDialog.setYesOnclickListener {
                            logoutDialog.dismiss()
                            model.getAgreeToRefund(mContext, SPCommon.getInt("id",-1), item.refund!!.id!!)
                        }
                        logoutDialog.show()
                    }
                }

                // Unlike agree, refuse has no status check, because that button is visible only
                // for status 0. A confirmed refusal sends the refund id, and the refuses observer
                // then reloads the list.
                helper?.getView<TextView>(R.id.refuse)?.setOnClickListener {
                    val logoutDialog = LogoutDialog(mContext)
                    logoutDialog.setNoStr("取消")
                    logoutDialog.setNoOnclickListener(View.OnClickListener {
                        logoutDialog.dismiss()
                    })
                    logoutDialog.setTltMsg("是否拒绝退款")
                    logoutDialog.setYesStr("确定")
                    logoutDialog.setYesOnclickListener {
                        logoutDialog.dismiss()
                        model.getRefusedToRefund(mContext, SPCommon.getInt("id",-1), item?.refund!!.id!!)
                    }
                    logoutDialog.show()
                }
            }

            // Both modes show the download button. It asks the model for the contract preview by
            // contract id.
            helper?.getView<TextView>(R.id.Download)?.setOnClickListener {
                //合同下载
                model.getPreviewContract(mContext, item?.id!!)
            }


            // Opens ContractDetailsActivity with the contract id, not the house id used by the row
            // click.
            helper?.getView<TextView>(R.id.lookOver)?.setOnClickListener {

                val bundle = Bundle()
                bundle.putInt("id", item?.id!!)
                startActivity(Intent(mContext, ContractDetailsActivity::class.java).putExtras(bundle))
            }

        }
    }
}
