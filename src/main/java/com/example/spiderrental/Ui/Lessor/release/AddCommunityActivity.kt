/*
 * Runs a form screen for adding a residential community. The user picks a type from a dialog built
 * from view-model data and picks a province, city and area on a separate screen that returns them
 * as a result. Once a city is set, typing a community name sends an AMap input-tips query scoped
 * to that city. Picking a tip fills the name, the address and the coordinates. Confirm checks four
 * fields, then sends them through the view model; when it reports success, the screen returns the
 * name to its caller and closes.
 */
package com.example.spiderrental.Ui.Lessor.release

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.AddCommunityVM
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView

class AddCommunityActivity : BaseActivity<AddCommunityVM>(),Inputtips.InputtipsListener,TextWatcher {
    private var latLonPoint: LatLonPoint? = null
    var type = ArrayList<HomeTypeBean>()
    /**
     * Stays -1 until an item in the type dialog is clicked.
     */
    var type_id = -1
    /**
     * province, city and area are filled only by the area-picker result; while city is empty,
     * typing triggers no tip query and the tip list never opens.
     */
    private var province: String = ""
    private var city: String = ""
    private var area: String  = ""
    override fun GetClass(): Class<AddCommunityVM> {
        return AddCommunityVM::class.java
    }
    /**
     * Replaced by the list from each successful tip reply and cleared when the name field is
     * emptied.
     */
    private var mCurrentTipList = ArrayList<Tip>()
    private val adapter: InputTipsAdapter = InputTipsAdapter()
    override fun initEventAndView() {
        val toolBar = findViewById<MyToolBar>(R.id.toolBar)
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("添加小区").setBackFinish()
        val inputTipsShowList = findViewById<RecyclerView>(R.id.ShearList)
        // Starting state: tip list hidden, bottom buttons and prompt shown; onTextChanged and
        // onGetInputtips switch between these two states.
        inputTipsShowList.visibility = View.GONE
        findViewById<LinearLayout>(R.id.BottomButton).visibility = View.VISIBLE
        findViewById<TextView>(R.id.prompt).visibility = View.VISIBLE

        findViewById<EditText>(R.id.EtCellName).addTextChangedListener(this)
        adapter.listenter = object : ItemOnClickListenter<Tip> {
            override fun ItemOnClick(view: View?, t: Tip, position: Int) {
                // This setText fires the TextWatcher synchronously, which hides the buttons and
                // starts a fresh tip query; the visibility lines below run afterwards and restore
                // the buttons.
                findViewById<EditText>(R.id.EtCellName).setText(t!!.getName())
                findViewById<EditText>(R.id.EtReleaseName).setText(t.address)
                inputTipsShowList.visibility = View.GONE
                findViewById<LinearLayout>(R.id.BottomButton).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.prompt).setVisibility(View.VISIBLE)
                // Kept for submission; if no tip is ever picked it stays null and both coordinate
                // strings sent become "null".
                latLonPoint = t.point
            }
        }
        inputTipsShowList.adapter = adapter
    }
    override fun initData() {
        // Each emission builds and shows a new dialog, so every tap on the type row that loads
        // types opens one.
        model!!.TypeBeans.observe(this, Observer<List<HomeTypeBean>> { typeBeans ->
            type = typeBeans as ArrayList<HomeTypeBean>
            addItems(
                QMUIDialog.CheckableDialogBuilder(mContext),
                type,
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    // which is the clicked item's index, matching the order addItems added them
                    // from type.
                    findViewById<TextView>(R.id.TvSelectType).setText(type.get(which).getName())
                    type_id = type.get(which).getId()
                }).show()
        })
        // Any emission on dataNull is treated as a successful add, whatever the payload.
        model!!.dataNull.observe(this, Observer<List<NullBean?>?> {
            ToastUtil.show( "添加成功")
            val bundle = Bundle()
            bundle.putString("community_name", findViewById<EditText>(R.id.EtCellName).getText().toString())
            // The activity's own launching intent is reused as the result intent, carrying
            // community_name back to the caller.
            intent.putExtras(bundle)
            setResult(RESULT_OK, intent)
            finish()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so any OK result is read as an area pick; the three parts
        // are shown joined with no separator.
        if (resultCode == RESULT_OK){
            val bundle: Bundle? = data?.getExtras()
            province = bundle?.getString("province")!!
            city = bundle?.getString("city")!!
            area = bundle?.getString("name")!!
            findViewById<TextView>(R.id.EtSelectArea).setText(province + city + area)
        }
    }

    override fun initClick() {
        findViewById<RelativeLayout>(R.id.RlSelectType).setOnClickListener {
            model!!.getTypeBean(mContext,"houes_type")
        }
        findViewById<RelativeLayout>(R.id.RLSelectArea).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type","2")
            // Opens the area picker with request code 5; its result arrives in onActivityResult.
            startActivityForResult(ReleaseHouseSelectActivity::class.java,bundle,5)
        }
        findViewById<TextView>(R.id.cancel).setOnClickListener { finish() }
        findViewById<TextView>(R.id.ConfirmAdd).setOnClickListener {
            // Checks run in this order and only the first empty field's message is shown.
            if (findViewById<TextView>(R.id.TvSelectType).getText().length.equals(0)) {
                ToastUtil.show("请选择类型")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.EtCellName).getText().length.equals(0)) {
                ToastUtil.show("请输入小区名称")
                return@setOnClickListener
            }
            if (findViewById<TextView>(R.id.EtSelectArea).getText().length.equals(0)) {
                ToastUtil.show("请选择区域")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.EtReleaseName).getText().length.equals(0)) {
                ToastUtil.show("请输入小区具体位置")
                return@setOnClickListener
            }
            // The type is sent as the label shown in TvSelectType, and the area as the separate
            // province, city and area strings.
            model!!.setAddCommunity(
                mContext, findViewById<TextView>(R.id.TvSelectType).getText().toString(),
                province,
                city,
                area,
                findViewById<EditText>(R.id.EtReleaseName).getText().toString(),
                findViewById<EditText>(R.id.EtCellName).getText().toString(),
                latLonPoint?.longitude.toString(),
                latLonPoint?.latitude.toString()
            )
        }
    }
    /**
     * 向builder的dialog添加items
     */
    fun addItems(
        builder: QMUIDialog.CheckableDialogBuilder,
        items: ArrayList<HomeTypeBean>,
        listener: DialogInterface.OnClickListener
    ): QMUIDialog.CheckableDialogBuilder {
        // Every row gets the same listener, which tells rows apart only by their index.
        for (item in items) {
            builder.addItem(
                QMUIDialog.MenuBaseDialogBuilder.ItemViewFactory {
                        context -> QMUIDialogMenuItemView.MarkItemView(
                    context,
                    item.getName()
                )
                },
                listener
            )
        }
        return builder
    }
    override fun onGetInputtips(tipList: List<Tip>?, rCode: Int) {
        // Only a success code replaces the list; any other code leaves the old tips in the
        // adapter.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) { // 正确返回

            mCurrentTipList =
                tipList as ArrayList<Tip>

            adapter!!.setNewData(mCurrentTipList)


        }
        // With no tip to pick, the buttons come back so the typed name can be submitted.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || tipList.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.ShearList).visibility = View.GONE
            findViewById<LinearLayout>(R.id.BottomButton).visibility = View.VISIBLE
            findViewById<TextView>(R.id.prompt).visibility = View.VISIBLE
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // The toast appears on every edit made before a city is chosen.
        if (city.length == 0){
            ToastUtil.show("请选择城区")
            return
        }
        s!!.let {
            if (it.isNotEmpty()) {
                // The query text is the whole current field content, and the search is limited to
                // the chosen city name.
                val inputTipsQuery = InputtipsQuery(it.toString(),city)
                // A new Inputtips is created for each edit; its reply arrives later in
                // onGetInputtips.
                val inputTips = Inputtips(this, inputTipsQuery)
                inputTips.setInputtipsListener(this)
                inputTips.requestInputtipsAsyn()

            } else {
                // Clearing the field sends no query, so the list empties in place and the buttons
                // stay hidden.
                mCurrentTipList.clear()
                adapter!!.notifyDataSetChanged()

            }
        }
    }

    /**
     * Once an area is chosen, every edit, including programmatic setText, switches to the tip
     * list. Picking a tip, or a reply with no tip, restores the buttons and prompt.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Without a city, the buttons stay visible, matching afterTextChanged sending no query.
        if (city.length == 0) return
        findViewById<LinearLayout>(R.id.BottomButton).visibility = View.GONE
        findViewById<TextView>(R.id.prompt).visibility = View.GONE
        findViewById<RecyclerView>(R.id.ShearList).visibility = View.VISIBLE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Binds each tip row and forwards row clicks to listenter, which the activity sets in
     * initEventAndView.
     */
    class InputTipsAdapter() : BaseQuickAdapter<Tip, BaseViewHolder>(R.layout.adapter_inputtips) {

        var listenter: ItemOnClickListenter<Tip>? = null
        protected override fun convert(helper: BaseViewHolder?, item: Tip?) {
            // Shows the tip name and its address; a null address is passed to setText as null.
            helper?.setText(R.id.item_lock_form_txt, item?.getName())
            helper?.setText(R.id.adress, item?.address ?: null)
            // The click listener is set again on every bind and reads listenter when clicked, so a
            // listener assigned later still takes effect.
            helper?.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (listenter != null) {
                        listenter!!.ItemOnClick(
                            helper.itemView,
                            item,
                            helper.getLayoutPosition()
                        )
                    }
                }
            })
        }

    }

    /**
     * Supplies the layout that BaseActivity uses for this screen.
     */
    override fun getLayoutId() = R.layout.activity_add_community
}
