/*
 * Lets a lessee post a new rent-seeking request or edit an existing one, chosen by whether the
 * intent carries an "id" extra. On start it asks the view model for the option lists and, in edit
 * mode, for the saved request, and it restores a local draft from SPCommon. The LiveData observers
 * in initData fill the option lists, open the community picker, fill the form from server details
 * and close the screen after a successful submit. The click handlers in initClick open pickers
 * that set a label and its matching id field, and check every input before submitting. Region and
 * community also come back through onActivityResult, and onDestroy writes the whole form back to
 * SPCommon as the next draft.
 */
package com.example.spiderrental.Ui.Lessee.Release

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.example.spiderrental.Bean.AllHouseTypeBean
import com.example.spiderrental.Bean.AreaBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.SeekingRentDetailsBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.release.AddCommunityActivity
import com.example.spiderrental.Ui.Lessor.release.ReleaseHouseSelectActivity
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.LesseeReleaseVM
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView

class ReleaseActivity : BaseActivity<LesseeReleaseVM>() {

    /**
     * The five option lists start empty and are replaced when allHouseTypeBeans arrives; a picker
     * opened before then shows no items.
     */
    var apartment = ArrayList<HomeTypeBean>()
    var pay = ArrayList<HomeTypeBean>()
    var type = ArrayList<HomeTypeBean>()
    var houes_ren = ArrayList<HomeTypeBean>()
    var dir = ArrayList<HomeTypeBean>()
    var AreaBeans = ArrayList<AreaBean>()
    /**
     * Each *_id field holds the id of the chosen option, and -1 means nothing is chosen. The
     * submit handler refuses to send while any of them is still -1.
     */
    var apartment_id = -1

    var pay_id = -1

    var type_id = -1

    var houes_ren_id = -1

    var dir_id = -1


    override fun GetClass(): Class<*> {
        return LesseeReleaseVM::class.java
    }

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar).setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("发布求租").setBackFinish()
        // The option lists come back through the allHouseTypeBeans observer registered in
        // initData.
        model.getAllHouseType(mContext)

        // A missing "id" extra gives -1, which means a new request. Any other value is the request
        // to edit, and its details are fetched for the seekingRentDetailsBeans observer, which
        // writes the same fields and replaces the draft values when it runs.
        if (intent.getIntExtra("id", -1) != -1)
            model.getSeekingRentDetails(
                mContext,
                SPCommon.getInt("id", -1),
                intent.getIntExtra("id", -1)
            )
        // Restores the draft that onDestroy saved under the same keys. Missing keys give empty
        // text and an id of -1, so a first visit starts with nothing selected.
        findViewById<EditText>(R.id.EtReleaseName)
            .setText(SPCommon.getString("ReleaseActivity_name", ""))
        findViewById<EditText>(R.id.EtReleasePhone)
            .setText(SPCommon.getString("ReleaseActivity_phone", ""))
        findViewById<TextView>(R.id.EtReleaseAddress).text =
            SPCommon.getString("ReleaseActivity_EtReleaseAddress", "")
        findViewById<TextView>(R.id.EtReleaseCommunity).text =
            SPCommon.getString("ReleaseActivity_EtReleaseCommunity", "")
        findViewById<EditText>(R.id.EtReleaseBudget)
            .setText(SPCommon.getString("ReleaseActivity_EtReleaseBudget", ""))
        findViewById<TextView>(R.id.EtReleaseType).text =
            SPCommon.getString("ReleaseActivity_pay_name", "")
        pay_id = SPCommon.getInt("ReleaseActivity_pay_id", -1)
        findViewById<TextView>(R.id.EtReleaseHouseType).text =
            SPCommon.getString("ReleaseActivity_apartment_name", "")
        apartment_id = SPCommon.getInt("ReleaseActivity_apartment_id", -1)
        findViewById<TextView>(R.id.EtReleaseHouseLeaseType).text =
            SPCommon.getString("ReleaseActivity_type_name", "")
        type_id = SPCommon.getInt("ReleaseActivity_type_id", -1)
        findViewById<TextView>(R.id.EtReleaseHouseDecorationType).text =
            SPCommon.getString("ReleaseActivity_houes_ren_name", "")
        houes_ren_id = SPCommon.getInt("ReleaseActivity_houes_ren_id", -1)
        findViewById<TextView>(R.id.EtReleaseHouseFaceType).text =
            SPCommon.getString("ReleaseActivity_dir_name", "")
        dir_id = SPCommon.getInt("ReleaseActivity_dir_id", -1)
        findViewById<EditText>(R.id.ReleaseEtRemarks).setText(SPCommon.getString("ReleaseActivity_ReleaseEtRemarks", ""))
    }


    override fun initData() {
        model.allHouseTypeBeans.observe(this, object : Observer<AllHouseTypeBean> {
            override fun onChanged(bean: AllHouseTypeBean) {
                // Replacing the lists keeps the picker dialogs in initClick indexed against the
                // server's options. The casts succeed only when the bean's lists are ArrayList
                // instances at runtime.
                apartment = bean.apartment as ArrayList<HomeTypeBean>
                pay = bean.pay as ArrayList<HomeTypeBean>
                type = bean.houes_type as ArrayList<HomeTypeBean>
                houes_ren = bean.houes_ren as ArrayList<HomeTypeBean>
                dir = bean.dir as ArrayList<HomeTypeBean>
            }

        })
        model.dataNull.observe(this, object : Observer<List<NullBean>> {
            override fun onChanged(t: List<NullBean>) {

                // Any value emitted on dataNull is taken as a successful submit, in both post and
                // edit mode. The screen finishes, and onDestroy then saves the submitted values as
                // the draft for the next visit.
                ToastUtil.show("发布成功")
                finish()
            }


        })
        model.areaBeans.observe(this, object : Observer<List<AreaBean>> {
            override fun onChanged(t: List<AreaBean>) {
                // Each emission comes from a getAreaBean request started by tapping the community
                // row, and it opens a new picker dialog.
                AreaBeans = t as ArrayList<AreaBean>
                // Extra entry that lets the user add a community not yet in the list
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
                // Item positions in the dialog match the indexes in AreaBeans, because
                // addAreaBeanItem adds one item per entry in order. With three communities, for
                // example, the dialog shows four items, and which = 3 picks the appended entry.
                addAreaBeanItem(
                    QMUIDialog.CheckableDialogBuilder(mContext),
                    AreaBeans,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            dialog!!.dismiss()
                            // The add entry is recognised only by its name. Any entry with that
                            // exact name opens AddCommunityActivity instead of filling the field.
                            if (AreaBeans[which].name ==
                                "添加小区"
                            ) {
                                // The community created there comes back in onActivityResult under
                                // request code 10.
                                startActivityForResult(
                                    AddCommunityActivity::class.java,
                                    10
                                )
                                return
                            }
                            findViewById<TextView>(R.id.EtReleaseCommunity).text =
                                AreaBeans[which].name

                        }

                    }).show()
            }


        })
        model.seekingRentDetailsBeans.observe(this, object : Observer<SeekingRentDetailsBean> {
            override fun onChanged(bean: SeekingRentDetailsBean) {

                // The display names come from bean.obj and the selection ids from bean.list, so
                // each label stays paired with the id that will be submitted.
                findViewById<EditText>(R.id.EtReleaseName).setText(bean.obj.username)
                findViewById<EditText>(R.id.EtReleasePhone).setText(bean.obj.mobile)
                findViewById<TextView>(R.id.EtReleaseAddress).text =    bean.obj.region
                findViewById<EditText>(R.id.EtReleaseBudget).setText(bean.obj.money.toString())
                findViewById<EditText>(R.id.ReleaseEtRemarks).setText(bean.obj.describe)
                findViewById<TextView>(R.id.EtReleaseCommunity).text = bean.obj.house_area
                findViewById<TextView>(R.id.EtReleaseType).text = bean.obj.pay
                findViewById<TextView>(R.id.EtReleaseHouseType).text = bean.obj.apartment
                findViewById<TextView>(R.id.EtReleaseHouseLeaseType).text = bean.obj.type

                findViewById<TextView>(R.id.EtReleaseHouseDecorationType).text = bean.obj.houes_ren
                findViewById<TextView>(R.id.EtReleaseHouseFaceType).text = bean.obj.dir

                // pay arrives as a number, while the other four ids arrive as strings and are
                // parsed. A non-numeric string there would throw NumberFormatException.
                pay_id = bean.list.pay
                apartment_id = bean.list.apartment.toInt()
                type_id = bean.list.type.toInt()
                houes_ren_id = bean.list.houes_ren.toInt()
                dir_id = bean.list.dir.toInt()
            }

        })
    }


    override fun initClick() {
        // Checks run in a fixed order, the five pickers first and then the six text fields. The
        // first failure shows its toast and stops the submit, so the user sees one prompt at a
        // time.
        findViewById<TextView>(R.id.ReleaseRelease).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (apartment_id == -1) {
                    ToastUtil.show("请选择户型")
                    return
                }

                if (pay_id == -1) {
                    ToastUtil.show("请选择付款方式")
                    return
                }

                if (type_id == -1) {
                    ToastUtil.show("请选择类型")
                    return
                }

                if (houes_ren_id == -1) {
                    ToastUtil.show("请选择装修")
                    return
                }

                if (dir_id == -1) {
                    ToastUtil.show("请选择朝向")
                    return
                }

                // These checks only test for empty text. A field holding only spaces passes and is
                // sent as typed.
                if (findViewById<EditText>(R.id.EtReleaseName).text.toString().length == 0) {
                    ToastUtil.show("请输入姓名")
                    return
                }

                if (findViewById<EditText>(R.id.EtReleasePhone).text.toString().length == 0) {
                    ToastUtil.show("请输入联系方式")
                    return
                }

                if (findViewById<TextView>(R.id.EtReleaseAddress).text.toString().length == 0) {
                    ToastUtil.show("请输入租住区域")
                    return
                }

                if (findViewById<TextView>(R.id.EtReleaseCommunity).text.toString().length == 0) {
                    ToastUtil.show("请输入意向小区")
                    return
                }

                if (findViewById<EditText>(R.id.EtReleaseBudget).text.toString().length == 0) {
                    ToastUtil.show("请输入租金预算")
                    return
                }

                // Remarks of only spaces, such as "  ", pass this length check. The blank test in
                // the submit call below then sends them as "".
                if (findViewById<EditText>(R.id.ReleaseEtRemarks).text.toString().length == 0) {
                    ToastUtil.show("请输入租房说明")
                    return
                }
                // Both calls send the same form values, and the ids travel as strings. Edit mode
                // adds the request id from the intent between the user id and the name.
                if (   intent.getIntExtra("id", -1)== -1){
                    model.getPostARentRequest(
                        mContext,
                        SPCommon.getInt("id", -1),
                        findViewById<EditText>(R.id.EtReleaseName).text.toString(),
                        findViewById<EditText>(R.id.EtReleasePhone).text.toString(),
                        findViewById<TextView>(R.id.EtReleaseAddress).text.toString(),
                        findViewById<TextView>(R.id.EtReleaseCommunity).text.toString(),
                        apartment_id.toString(),
                        findViewById<EditText>(R.id.EtReleaseBudget).text.toString(),
                        pay_id.toString(),
                        type_id.toString(),
                        houes_ren_id.toString(),
                        dir_id.toString(),
                        if (findViewById<EditText>(R.id.ReleaseEtRemarks).text.toString() .isBlank()) "" else findViewById<EditText>(R.id.ReleaseEtRemarks).text.toString() 
                    )
                }
                else{
                    model.getEditRent(
                        mContext,
                        SPCommon.getInt("id", -1),
                        intent.getIntExtra("id", -1),
                        findViewById<EditText>(R.id.EtReleaseName).text.toString(),
                        findViewById<EditText>(R.id.EtReleasePhone).text.toString(),
                        findViewById<TextView>(R.id.EtReleaseAddress).text.toString(),
                        findViewById<TextView>(R.id.EtReleaseCommunity).text.toString(),
                        apartment_id.toString(),
                        findViewById<EditText>(R.id.EtReleaseBudget).text.toString(),
                        pay_id.toString(),
                        type_id.toString(),
                        houes_ren_id.toString(),
                        dir_id.toString(),
                        if (findViewById<EditText>(R.id.ReleaseEtRemarks).text.toString() .isBlank())"" else findViewById<EditText>(R.id.ReleaseEtRemarks).text.toString()
                    )
                }

            }

        })
        // The dialog is built from the pay list, so the position passed to onClick indexes that
        // same list. That keeps the displayed name and pay_id in step, and the next four rows
        // repeat this pattern with their own lists.
        findViewById<RelativeLayout>(R.id.ReleaseType).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                addItems(
                    QMUIDialog.CheckableDialogBuilder(mContext),
                    pay,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            dialog!!.dismiss()
                            findViewById<TextView>(R.id.EtReleaseType).text =
                                pay[which].name
                            pay_id = pay[which].id
                        }

                    }).show()
            }

        })
        // Sets the picked name and apartment_id together from the apartment list.
        findViewById<RelativeLayout>(R.id.ReleaseHouseType).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                addItems(
                    QMUIDialog.CheckableDialogBuilder(mContext),
                    apartment,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            dialog!!.dismiss()
                            findViewById<TextView>(R.id.EtReleaseHouseType).text =
                                apartment[which].name
                            apartment_id = apartment[which].id
                        }

                    }).show()
            }

        })
        // Sets the picked name and type_id together from the type list.
        findViewById<RelativeLayout>(R.id.ReleaseHouseLeaseType).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                addItems(
                    QMUIDialog.CheckableDialogBuilder(mContext),
                    type,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            dialog!!.dismiss()
                            findViewById<TextView>(R.id.EtReleaseHouseLeaseType).text =
                                type[which].name
                            type_id = type[which].id
                        }

                    }).show()
            }

        })
        // Sets the picked name and houes_ren_id together from the houes_ren list.
        findViewById<RelativeLayout>(R.id.ReleaseHouseDecorationType).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                addItems(
                    QMUIDialog.CheckableDialogBuilder(mContext),
                    houes_ren,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            dialog!!.dismiss()
                            findViewById<TextView>(R.id.EtReleaseHouseDecorationType).text =
                                houes_ren[which].name
                            houes_ren_id = houes_ren[which].id
                        }

                    }).show()
            }


        })
        // Sets the picked name and dir_id together from the dir list.
        findViewById<RelativeLayout>(R.id.ReleaseHouseFaceType).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                addItems(
                    QMUIDialog.CheckableDialogBuilder(mContext),
                    dir,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            dialog!!.dismiss()
                            findViewById<TextView>(R.id.EtReleaseHouseFaceType).text =
                                dir[which].name
                            dir_id = dir[which].id
                        }

                    }).show()
            }


        })
        findViewById<RelativeLayout>(R.id.ReleaseCommunity).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The community list is fetched for the region text, so the region must be filled
                // first. The results arrive through the areaBeans observer, which opens the
                // picker.
                if (findViewById<TextView>(R.id.EtReleaseAddress).text.toString().length == 0) {
                    ToastUtil.show("请输入租住区域")
                    return
                }
                model.getAreaBean(mContext, findViewById<TextView>(R.id.EtReleaseAddress).text.toString())
            }


        })

        findViewById<RelativeLayout>(R.id.ReleaseAddress).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                // The "type" value of "2" is passed to ReleaseHouseSelectActivity as given, and
                // the chosen region comes back under request code 5.
                bundle.putString("type", "2")
                startActivityForResult(ReleaseHouseSelectActivity::class.java, bundle, 5)
            }


        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a cancelled picker, leaves the form unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                5 -> {
                    val extras = data?.extras
                    findViewById<TextView>(R.id.EtReleaseAddress).text =
                        extras?.getString("name")
                    // A new region clears the community, because communities are looked up by
                    // region and the old choice may not belong to the new one.
                    findViewById<TextView>(R.id.EtReleaseCommunity).text = null
                }
                10 -> {
                    val extras = data?.extras
                    // Fills in the community created in AddCommunityActivity, which was opened
                    // from the add entry of the community picker.
                    findViewById<TextView>(R.id.EtReleaseCommunity).text =
                        extras?.getString("community_name")
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Saves every field and id under the keys that initEventAndView reads. Unchosen ids are
        // stored as -1 and so stay unset when the form is restored.
        SPCommon.setString("ReleaseActivity_name", findViewById<EditText>(R.id.EtReleaseName).text.toString())
        SPCommon.setString("ReleaseActivity_phone", findViewById<EditText>(R.id.EtReleasePhone).text.toString())
        SPCommon.setString("ReleaseActivity_EtReleaseAddress", findViewById<TextView>(R.id.EtReleaseAddress).text.toString())
        SPCommon.setString("ReleaseActivity_EtReleaseCommunity", findViewById<TextView>(R.id.EtReleaseCommunity).text.toString())
        SPCommon.setString("ReleaseActivity_EtReleaseBudget", findViewById<EditText>(R.id.EtReleaseBudget).text.toString())
        SPCommon.setString("ReleaseActivity_pay_name", findViewById<TextView>(R.id.EtReleaseType).text.toString())
        SPCommon.setInt("ReleaseActivity_pay_id", pay_id)
        SPCommon.setString("ReleaseActivity_apartment_name", findViewById<TextView>(R.id.EtReleaseHouseType).text.toString())
        SPCommon.setInt("ReleaseActivity_apartment_id", apartment_id)
        SPCommon.setString("ReleaseActivity_type_name", findViewById<TextView>(R.id.EtReleaseHouseLeaseType).text.toString())
        SPCommon.setInt("ReleaseActivity_type_id", type_id)
        SPCommon.setString("ReleaseActivity_houes_ren_name", findViewById<TextView>(R.id.EtReleaseHouseDecorationType).text.toString())
        SPCommon.setInt("ReleaseActivity_houes_ren_id", houes_ren_id)
        SPCommon.setString("ReleaseActivity_dir_name", findViewById<TextView>(R.id.EtReleaseHouseFaceType).text.toString())
        SPCommon.setInt("ReleaseActivity_dir_id", dir_id)
        SPCommon.setString("ReleaseActivity_ReleaseEtRemarks", findViewById<EditText>(R.id.ReleaseEtRemarks).text.toString())

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_release
    }


}

/**
 * Adds one checkable item per entry, in list order, all sharing one listener. The which index the
 * listener receives therefore indexes straight back into items, and an empty list gives a dialog
 * with no items.
 */
fun addItems(builder: QMUIDialog.CheckableDialogBuilder, items:ArrayList<HomeTypeBean>,listener: DialogInterface.OnClickListener):QMUIDialog.CheckableDialogBuilder{
    for (item in items) {
        builder.addItem(object : QMUIDialog.MenuBaseDialogBuilder.ItemViewFactory{
            override fun createItemView(context: Context?): QMUIDialogMenuItemView.MarkItemView {
                return QMUIDialogMenuItemView.MarkItemView(context, item.name)
            }
        },listener)
    }
    return builder
}
/**
 * Works like addItems but for AreaBean entries, labelling each item with its name, so the appended
 * add entry appears as the last item.
 */
fun addAreaBeanItem(builder: QMUIDialog.CheckableDialogBuilder, items:ArrayList<AreaBean>,listener: DialogInterface.OnClickListener):QMUIDialog.CheckableDialogBuilder{
    for (item in items) {
        builder.addItem(object : QMUIDialog.MenuBaseDialogBuilder.ItemViewFactory{
            override fun createItemView(context: Context?): QMUIDialogMenuItemView.MarkItemView {
                return QMUIDialogMenuItemView.MarkItemView(context, item.name)
            }
        },listener)
    }
    return builder
}
