/*
 * Shows the landlord's own listings. One RecyclerView holds the `list` rows, and a header view
 * embeds a second list built from the `obj` rows. Every fetch goes through `model.getMyListing`
 * with the stored user id and `page`. The `lessorMineHoseBeans` observer swaps both adapters' data
 * and stops the refresh spinner, and a successful delete triggers a new fetch. Item taps either
 * open a listing's details or hand the listing back to the calling screen as a result. The `data`
 * extra decides which.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LessorMineHoseBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.adapter.LessorHouseRentAdapter
import com.example.spiderrental.Ui.Lessor.release.ReleaseHouseActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.LessorMineHoseVM
import kotlinx.android.synthetic.main.activity_mine_hose.*
import kotlinx.android.synthetic.main.head_activity_mine_hose.view.*

class MineHoseActivity :BaseActivity<LessorMineHoseVM>() {
    // Names the ViewModel class for the `BaseActivity` generic. `model` used throughout this class
    // has this type.
    override fun GetClass(): Class<LessorMineHoseVM> {
        return LessorMineHoseVM::class.java
    }

    var houseAdapter=HeaderAdapter()
    var rentAdapter=LessorHouseRentAdapter()
    var array2= ArrayList<String>()
    // Nothing here changes `page`, so every request asks for page 1.
    var page=1
    override fun initEventAndView() {
        // Without extras, all setup is skipped. The item click handler below also reads
        // `intent.extras`.
        if (intent.extras==null)return
        topBar.setTitle("我的房源")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // Opens the release screen with no bundle. Edit passes an `id`, which this new-listing
        // path does not.
        topBar.addRightImageButton(R.mipmap.add_house,R.id.add_house).setOnClickListener {
            startActivity(ReleaseHouseActivity::class.java)
        }
        initSwipeRefresh()
        val headerView= View.inflate(mContext,R.layout.head_activity_mine_hose,null)
        headerView.recycler.layoutManager=LinearLayoutManager(mContext)
        headerView.recycler.addItemDecoration(DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL))
        headerView.recycler.adapter=houseAdapter
        recycler.layoutManager=LinearLayoutManager(mContext)
        recycler.addItemDecoration(DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL))
        recycler.adapter=rentAdapter
        // The header holds the houseAdapter rows above the rentAdapter list, so both scroll as one.
        rentAdapter.addHeaderView(headerView)
    }

    // Refetches on every resume, so changes made on the release or edit screens appear on return.
    // The user id comes from `SPCommon` key `id`, with -1 when absent.
    override fun onResume() {
        super.onResume()
        model.getMyListing(mContext,SPCommon.getInt("id",-1),page)
    }
    override fun initData() {
        // Each result replaces both adapters' contents at once rather than appending.
        model.lessorMineHoseBeans.observe(this,Observer{
            finishRefresh()
            houseAdapter.setNewData(it.obj)
            rentAdapter.setNewData(it.list)
        })
        // This emission is treated as a finished delete: it shows a toast and reloads the same
        // page.
        model.getDataNull().observe(this, Observer {
            ToastUtil.show("删除成功")
            model.getMyListing(mContext,SPCommon.getInt("id",-1),page)
        })
        // On error, only the spinner stops, and the rows already shown stay.
        model.getError().observe(this, Observer {
            finishRefresh()
        })
    }
    private fun initSwipeRefresh() {
        // The synthetic `swipe` view is null-checked because the layout might not contain it.
        if (swipe != null) {
            SwipeRefreshHelper.init(swipe) {
                model.getMyListing(mContext,SPCommon.getInt("id",-1),page)

            }
        }
    }
    fun finishRefresh(){
        if (swipe != null) {
            swipe.isRefreshing = false
        }

    }
    override fun getLayoutId(): Int {
        return R.layout.activity_mine_hose
    }

    override fun initClick() {
    }
    inner class HeaderAdapter: BaseQuickAdapter<LessorMineHoseBean.ObjBean,BaseViewHolder>(R.layout.item_activity_mine_house){
        override fun convert(helper: BaseViewHolder?, item: LessorMineHoseBean.ObjBean?) {
            // A `litpic` value starting with "http" is used as-is. Any other value is treated as a
            // relative path and prefixed with the image host.
            GlideHelper.setPsth(if (item?.litpic?.startsWith("http")!!)item?.litpic else "http://images.example" + item?.litpic,helper?.getView(R.id.image))
            helper?.setText(R.id.title,item?.title)
            // Builds the summary line as area/apartment/dir/total floors, for example
            // "80/2室/南/总6".
            helper?.setText(R.id.info,"${item?.area}/${item?.apartment}/${item?.dir}/总${item?.title_floor}")
            var leftTextView=helper?.getView<LeftTextView>(R.id.leftTextView)
            leftTextView?.getTextView()?.text=item?.is_personal
            // Only the exact value "个人" gets the personal icon and colour. Any other value,
            // including null, gets the company style.
            if (item?.is_personal=="个人"){
                leftTextView?.getImageView()?.setImageResource(R.mipmap.personal)
                leftTextView?.getTextView()?.setTextColor(Color.parseColor("#EAE4A7"))
            }else{
                leftTextView?.getImageView()?.setImageResource(R.mipmap.company)
                leftTextView?.getTextView()?.setTextColor(Color.parseColor("#5B9E34"))
            }
            // `bright_spot` is comma-separated, and a null value gives an empty list. Example:
            // "a,,b," splits to [a, "", b, ""], and the loop below leaves [a, b].
            var array=item?.bright_spot?.split(",") ?: listOf()
            // drop empty entries left by the split
            for (i in array.size - 1 downTo 0){
                if (array[i].isEmpty()){
                    array = array - ""
                }
            }
            when{
                array.size >= 3 -> {//有3个以上标签
                    helper?.setText(R.id.payType,array[0])
                    helper?.setText(R.id.check_rule,array[1])
                    helper?.setText(R.id.insurance,array[2])
                    helper?.setVisible(R.id.payType,true)
                    helper?.setVisible(R.id.check_rule,true)
                    helper?.setVisible(R.id.insurance,true)
                }
                array?.size==2 -> {//有2个标签
                    helper?.setText(R.id.payType,array[0])
                    helper?.setText(R.id.check_rule,array[1])
                    helper?.setVisible(R.id.payType,true)
                    helper?.setVisible(R.id.check_rule,true)
                    helper?.setVisible(R.id.insurance,false)
                }
                array?.size==1 -> {//有1个标签
                    helper?.setText(R.id.payType,array[0])
                    helper?.setVisible(R.id.payType,true)
                    helper?.setVisible(R.id.check_rule,false)
                    helper?.setVisible(R.id.insurance,false)
                }

                else ->{
                    helper?.setVisible(R.id.payType,false)
                    helper?.setVisible(R.id.check_rule,false)
                    helper?.setVisible(R.id.insurance,false)
                }
            }
            helper?.setText(R.id.money,"${item?.money}元/月")
            // Deletion is allowed only for status 1. Any other status shows the "already rented"
            // toast.
            helper?.getView<TextView>(R.id.delete)?.setOnClickListener {
                if (item?.status==1){
                    // The dialog asks for confirmation before deleting. The delete call's outcome
                    // comes back through the `getDataNull` observer in `initData`, which refreshes
                    // the list.
                    var dialog= LogoutDialog(mContext)
                    dialog.setNoStr("取消")
                    dialog.setNoOnclickListener {
                        dialog.dismiss() }
                    dialog.setTltMsg("是否删除我的房源")
                    dialog.setYesStr("确定")
                    dialog.setYesOnclickListener {
                        dialog.dismiss()
                        model.DeleteMyListings(mContext,SPCommon.getInt("id",-1),item.id!!)
                    }
                    dialog.show()
                }else{
                    ToastUtil.show("该房源已出租，不可操作")
                }
            }
            // Editing reuses the release screen and passes the listing `id`. It has the same
            // status-1 guard as delete.
            helper?.getView<TextView>(R.id.edit)?.setOnClickListener {
                if (item?.status==1){
                    var bundle=Bundle()
                    bundle.putInt("id",item?.id!!)
                    startActivity(ReleaseHouseActivity::class.java,bundle)
                }else{
                    ToastUtil.show("该房源已出租，不可操作")
                }
            }
            helper?.itemView?.setOnClickListener {
                // A `data` extra of 0 means browse mode, which opens the detail screen. Any other
                // value means picker mode, which returns this listing to the caller.
                if(intent.extras.getInt("data")==0){
                    var bundle=Bundle()
                    bundle.putInt("id",item?.id!!)
                    startActivity(MineHoseDetailsActivity::class.java,bundle)
                }else{
                    // This activity's own incoming intent is reused as the result data. The
                    // listing fields are added to its extras before `setResult(RESULT_OK)` and
                    // `finish`.
                    intent.apply {
                        var bundle=Bundle()
                        bundle.putString("name",item?.title)
                        bundle.putInt("id",item?.id!!)
                        // the contract form (InitiateAContractActivity) fills its fields from these
                        bundle.putString("floor",item.floor)
                        bundle.putString("floorAll",item.title_floor)
                        bundle.putString("location",item.house_area)
                        bundle.putString("area",item.area)
                        bundle.putString("face",item.dir)
                        bundle.putString("money",item.money)
                        bundle.putString("deposit",item.deposit)
                        putExtras(bundle)
                        setResult(Activity.RESULT_OK,this)
                       finish()
                    }

                }

            }

        }

    }
}
