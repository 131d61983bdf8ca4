package com.example.spiderrental.Ui.Lessor.release

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.example.spiderrental.Bean.AreaBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.ViewModel.ReleaseHouseVM
import com.google.android.flexbox.FlexboxLayout
import com.luck.picture.lib.PictureSelector
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView

class ReleaseHouseActivity:BaseActivity<ReleaseHouseVM>(){

    private var array = ArrayList<String>()
    private var IsImgs =false  //判断是否上传图片详情
    private var IsmainImg =false  //判断是否上传主页图片
    private var Isvideo =false  //判断是否上传视频
    private var videoPathIsNo =""  //所选视频路径
    private var adapter = OtherAdapter()
    /**
     * Each of these ids stays -1 until the matching picker returns RESULT_OK, so -1 means nothing
     * chosen yet.
     */
    private var house_type=-1 //房屋类型
    private var house_city=-1 //所在城市
    private var house_apartment=-1 //房型
    private var house_pay=-1 //支付方式
    private var house_dir=-1 //朝向
    private var house_ren=-1 //装修

        @SuppressLint("SetTextI18n")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Only successful results are handled; a cancelled picker leaves every field and flag
            // as it was.
            if(resultCode == Activity.RESULT_OK){
                when(requestCode){
                    1->{
                        // Only the first selected item is used, and an empty selection list would
                        // throw on [0].
                        GlideHelper.setPsth(PictureSelector.obtainMultipleResult(data)[0].path,findViewById<QMUIRadiusImageView>(R.id.mainImg))

                        model.UpLoadImgMsg(mContext,PictureSelector.obtainMultipleResult(data)[0].path)

                        IsmainImg =true
                    }
                    2->{
                        GlideHelper.setPsth(PictureSelector.obtainMultipleResult(data)[0].path,findViewById<QMUIRadiusImageView>(R.id.video))
                        videoPathIsNo = PictureSelector.obtainMultipleResult(data)[0].path
                        Isvideo =true
                    }
                    3->{
                        // Each new path goes in at size-1 so the existing last item stays last and
                        // the new paths keep their order, e.g. [a, last] plus x, y gives [a, x, y,
                        // last]. This throws if the list is empty.
                        val selectlist =  PictureSelector.obtainMultipleResult(data)

                        // 新图片插在列表最后一项之前
                        selectlist.forEachIndexed { index, localMedia ->
                            array.add(array.size-1,localMedia.path)
                        }
                        adapter.setNewData(array)
                        IsImgs =true
                    }
                    4->{
                        var name = data?.extras
                        findViewById<QMUICommonListItemView>(R.id.type).setDetailText(name?.getString("name"))
                        // The !! throws if data or its extras are null. A missing "id" key gives 0
                        // rather than -1.
                        house_type = name?.getInt("id")!!
                    }
                    5->{
                        var name = data?.extras
                        findViewById<QMUICommonListItemView>(R.id.area).setDetailText(name?.getString("name"))
                        house_city = name?.getInt("id")!!

                        // Picking a city also resets the community label to a fixed text.
                        findViewById<QMUICommonListItemView>(R.id.communityName).setDetailText("\u8bf7\u9009\u62e9\u610f\u5411\u5c0f\u533a")
                    }
                    6->{
                        var name = data?.extras
                        findViewById<QMUICommonListItemView>(R.id.houseType).setDetailText(name?.getString("name"))
                        house_apartment = name?.getInt("id")!!
                    }
                    7->{
                        var name = data?.extras
                        findViewById<QMUICommonListItemView>(R.id.paymentMethods).setDetailText(name?.getString("name"))
                        house_pay = name?.getInt("id")!!
                    }
                    8->{
                        var bundle = data?.extras
                        findViewById<QMUICommonListItemView>(R.id.face).setDetailText(bundle?.getString("name"))
                        house_dir = bundle?.getInt("id")!!
                    }
                    9->{
                        var bundle = data?.extras
                        findViewById<QMUICommonListItemView>(R.id.decoration).setDetailText(bundle?.getString("name"))
                        house_ren = bundle?.getInt("id")!!
                    }
                    10->{
                       val bundle = data?.extras
                        // If the result has no extras, the detail text is set to null.
                        findViewById<QMUICommonListItemView>(R.id.communityName).setDetailText(bundle?.run {
                            getString("community_name")
                        })

                    }
                    else->{

                    }
                }
            }
        }

        private fun createNewFlexItemTextView(book:HomeTypeBean): TextView {
            val textView = TextView(mContext)
            textView.gravity = Gravity.CENTER
            textView.text =book.name
            textView.textSize = 13.0f
            // Selected tags get white text and unselected ones amber. The click handler repeats
            // this rule, so change both together.
            textView.setTextColor(Color.parseColor(if(book.isSelected) "#ffffff" else "#FFBB13"))
            textView.setBackground(mContext.resources.getDrawable(R.drawable.bg_radio_center1))
            textView.isSelected =book.isSelected
            // The view carries the bean id so the selected ids can be read back from the views.
            textView.tag =book.id
            textView.setOnClickListener {
                // 切换选中状态
                book.isSelected = !book.isSelected
                textView.isSelected = book.isSelected
                textView.setTextColor(Color.parseColor(if(book.isSelected) "#ffffff" else "#FFBB13"))
            }
            val paddingVer = QMUIDisplayHelper.dp2px(mContext, 6)
            val paddingHor = QMUIDisplayHelper.dp2px(mContext, 6)
            ViewCompat.setPaddingRelative(textView, paddingHor, paddingVer, paddingHor, paddingVer)
            val lp = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            val margin = QMUIDisplayHelper.dp2px(mContext, 6)
            // Top and side margins only, with no bottom margin.
            lp.setMargins(margin, QMUIDisplayHelper.dp2px(mContext, 6), margin, 0)
            textView.layoutParams = lp
            return textView
        }

    /**
     * 条件选择 列表
     */
    private fun QMUIDialog.CheckableDialogBuilder.addAreaBeanItem(items:ArrayList<AreaBean>,listener: DialogInterface.OnClickListener):QMUIDialog.CheckableDialogBuilder{
        // Every item shares one listener, which tells entries apart only by the clicked index.
        items.forEach { bean ->
            this.addItem(QMUIDialog.MenuBaseDialogBuilder.ItemViewFactory { context ->
                QMUIDialogMenuItemView.CheckItemView(context, true).apply { setText(bean.name) }
            },listener)
        }
        // Returns the same builder so calls can be chained.
        return this
    }
}
