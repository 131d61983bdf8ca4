package com.example.spiderrental.Ui.Lessor.release

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.AreaBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.LessorReleaseHouseVM
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import kotlinx.android.synthetic.main.activity_release_house.*
import org.jetbrains.anko.textColor

/**
 * Screen for publishing a listing. Each emission of the community list opens a pick dialog, and a
 * selection fills the communityName row.
 */
class ReleaseHouseActivity : BaseActivity<LessorReleaseHouseVM>() {

    var AreaBeans = ArrayList<AreaBean>()
    var array = ArrayList<String>()
    override fun GetClass(): Class<LessorReleaseHouseVM> {
        return LessorReleaseHouseVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_release_house
    }

    override fun initEventAndView() {

        getToolBar().setTitleText("房源发布")
            .setTitleColor(R.color.hl_white)
            .setTitleSize(18)
            .setimgVisible(false)
            .setReturnColor("#FFFFFF")
            .setReback(R.drawable.ic_return)
            .setBackFinish();
    }

    override fun initData() {
        // Every emission from areaBeans builds and shows a new dialog.
        model.areaBeans.observe(this, AreaObserver())
    }

    override fun initClick() {
        checkImg.setOnClickListener {
            openSingleImg()
        }
        checkVideo.setOnClickListener {
            openSingleVideo()        }

    }

    fun addAreaBeanItem(
        builder: QMUIDialog.CheckableDialogBuilder,
        titles: ArrayList<AreaBean>,
        l: DialogInterface.OnClickListener
    ): QMUIDialog.CheckableDialogBuilder {
        // Items are added in list order, so the dialog position passed to the listener equals the
        // index in titles.
        for (i in titles) {
            builder.addItem(AreaItemFactory(i), l)

        }
        builder.setCancelable(true)
        builder.setCanceledOnTouchOutside(true)
        return builder
    }
    class AreaItemFactory constructor(private val item: AreaBean) :
        QMUIDialog.MenuBaseDialogBuilder.ItemViewFactory {
        override fun createItemView(context: Context?): QMUIDialogMenuItemView? {
            return QMUIDialogMenuItemView.MarkItemView(context, item.name)
        }
    }
    inner class AreaObserver : Observer<List<AreaBean>> {
        inner class AreaClick : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface?, position: Int) {
                di!!.dismiss()
                // The entry named "添加小区" is the one appended in onChanged. Picking it opens
                // AddCommunityActivity with request code 10 instead of filling the row.
                if(AreaBeans[position].name.equals("添加小区")){
                    startActivityForResult(AddCommunityActivity::class.java, 10)
                }else {
                    findViewById<QMUICommonListItemView>(R.id.communityName).setDetailText(
                        AreaBeans[position].name)
                }
            }
        }

        override fun onChanged(t: List<AreaBean>?) {
            // The emitted list must be an ArrayList, or this cast throws. The extra entry is added
            // to that same list object.
            AreaBeans = t as ArrayList<AreaBean>
            // This entry is always last. Only its name is read, by AreaClick.
            AreaBeans.add(
                AreaBean(
                    0,
                    "",
                    "",
                    "",
                    0,
                    "0",
                    "",
                    "添加小区",
                    "",
                    0,
                    0,
                    0
                )
            )
            val dialog = addAreaBeanItem(
                QMUIDialog.CheckableDialogBuilder(mContext),
                AreaBeans,
                AreaClick()
            )
            dialog.show()
        }
    }
    /***
     *三个打开视图
     * openSingleVideo
     * openSingleImg
     * openMultiImg
     */

    /**
     * 单独打开相册和视频框
     */
    fun openSingleVideo() {
        //由切面环绕执行
    }

    fun openSingleImg() {
        //由切面环绕执行
    }

    /**
     * 打开相册
     */
    fun openMultiImg(count: Int) {
        //由切面环绕执行
    }

    //关闭弹窗
    class DismissClick : View.OnClickListener {
        constructor(dialog: Dialog) {
            this.dialog = dialog
        }

        var dialog: Dialog

        override fun onClick(view: View?) {
            dialog.dismiss()

        }
    }
    //列表对象的点击事件
    class FlexItemClick : View.OnClickListener {
        constructor(tv: TextView, book: HomeTypeBean) {
            this.tv = tv
            this.book = book
        }

        var tv: TextView

        var book: HomeTypeBean

        override fun onClick(view: View?) {
            val temp = tv
            // Toggles selection. Selected text turns white, unselected text turns #FFBB13, and the
            // state is copied into book.
            temp.isSelected = !temp.isSelected
            tv.textColor = Color.parseColor(if (tv.isSelected) "#ffffff" else "#FFBB13")
            book.isSelected = tv.isSelected
        }
    }

    //*******************************其他Adapter**************************************
    inner class OtherAdapter(layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {

        override fun convert(helper: BaseViewHolder, item: String) {
            //最后一项为添加按钮
            if (helper.layoutPosition == mData.size - 1) {
                helper.itemView.setOnClickListener(MoreClick())
            } else {
                helper.itemView.setOnClickListener(RemoveClick(helper, item))
            }
        }

        //remove点击事件
        inner class RemoveClick : View.OnClickListener {
            constructor(helper: BaseViewHolder, item: String) {
                this.helper = helper
                this.item = item
            }

            private var helper: BaseViewHolder
            private var item: String

            override fun onClick(view: View?) {
                // The item is removed from the adapter by current position and from array by
                // value. The full refresh rebinds every row, so the new last row gets the add
                // listener.
                remove(helper.layoutPosition)
                array.remove(item)
                notifyDataSetChanged()
            }
        }
        //img 选择点击事件
        inner class MoreClick : View.OnClickListener {


            override fun onClick(view: View?) {
                // mData counts the add button, so 10 entries means 9 images. For example, 4
                // entries (3 images) asks for 10 - 4 = 6 more.
                if (mData.size == 10) {
                    ToastUtil.show("最多只能添加9张图片")
                } else {
                    openMultiImg(10 - mData.size)
                }


            }
        }
    }
}
