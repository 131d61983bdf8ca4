/*
 * A lessor's contract form: it collects rental terms, fills part of them from a chosen listing,
 * and submits them through InitiateAContractVM. initEventAndView sets up the toolbar, asks the
 * view model for the option lists, and attaches watchers that copy the two amount fields into
 * their capital fields. initData observes two LiveData values: one fills the Dir, Pay and
 * HouesType option lists, and the other starts SignActivity once the contract is created.
 * initClick connects the pickers and the submit button. Choosing a property goes out through
 * MylistingActivity and returns in onActivityResult, which fills the listing fields and house_id.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View

import androidx.lifecycle.Observer

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.example.spiderrental.Bean.AllHouseTypeBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.InitiateAContracBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.ConvertUpMoney
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SoftKeyboardUtils
import com.example.spiderrental.Util.TimeHepler
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.InitiateAContractVM
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView
import kotlinx.android.synthetic.main.activity_initiate_a_contract.*

import java.util.Date

class InitiateAContractActivity : BaseActivity<InitiateAContractVM>() {
    /**
     * Dir_id, HouesType_id and Pay_id hold the id of the row last picked in each option dialog;
     * each stays 0 until something is picked, and only Pay_id is sent on submit.
     */
    var Dir_id: Int = 0
    var HouesType_id: Int = 0
    var Pay_id: Int = 0
    /**
     * Returns the view-model class that matches the BaseActivity type parameter.
     */
    override fun GetClass(): Class<InitiateAContractVM> {
        return InitiateAContractVM::class.java
    }

    /**
     * Stays -1 until MylistingActivity returns a listing, which sets it from the result's "id"
     * extra; it is sent as the house argument on submit.
     */
    private var house_id: Int = -1
    /**
     * All three lists start empty and are replaced as whole lists when AllHouseTypeBeans emits, so
     * a dialog opened before then shows no rows.
     */
    var Dir = arrayListOf<HomeTypeBean>()
    var Pay = arrayListOf<HomeTypeBean>()
    var HouesType = arrayListOf<HomeTypeBean>()
    override fun initEventAndView() {
        toolBar
                .setTitleColor(R.color.hl_6x3)
                .setTitleSize(18)
                .setTitleText("发起合同")
                .setBackFinish()
        // Requests the option lists; Dir, Pay and HouesType change only when the AllHouseTypeBeans
        // observer below fires.
        model.getAllHouseType(mContext)
        // Every change to TotalAmount overwrites Capital with ConvertUpMoney.toChinese of the new
        // text, so Capital always follows the latest amount and any hand edit to it is lost on the
        // next change.
        TotalAmount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                Capital.setText(ConvertUpMoney.toChinese(s.toString()))

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        // Same mirroring for the deposit; because setText also fires TextWatchers, filling Deposit
        // in onActivityResult refills CapitalDeposit too.
        Deposit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                CapitalDeposit.setText(ConvertUpMoney.toChinese(s.toString()))
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

    }

    override fun initData() {
        // Each emission replaces the three lists; the casts need the bean's lists to be ArrayList
        // instances at runtime.
        model.AllHouseTypeBeans.observe(this, object : Observer<AllHouseTypeBean> {
            override fun onChanged(t: AllHouseTypeBean?) {
                Dir = t?.dir as ArrayList<HomeTypeBean>
                Pay = t.pay as ArrayList<HomeTypeBean>
                HouesType = t.houes_type as ArrayList<HomeTypeBean>
            }

        })
        // Success path of the submit: the created contract's id is passed to SignActivity under
        // "id", and finish() removes this form from the back stack.
        model.InitiateAContracBeans.observe(this, object : Observer<InitiateAContracBean> {
            override fun onChanged(t: InitiateAContracBean?) {
                var bundle = Bundle()
                bundle.putInt("id", t?.id!!.toInt())
                startActivity(SignActivity::class.java, bundle)
                finish()

            }

        })
    }

    override fun initClick() {
        RLPropertyName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The "data" = 1 extra goes to MylistingActivity unchanged; request code 0 is the
                // one onActivityResult checks for.
                var bundle = Bundle()
                bundle.putInt("data", 1)

                startActivityForResult(MylistingActivity::class.java, bundle, 0)
            }

        })
        RLTurnTowards.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The which index maps straight into Dir because addItems adds one row per element
                // in list order; the chosen name is shown and its id kept in Dir_id.
                addItems(QMUIDialog.CheckableDialogBuilder(mContext), Dir, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                        TurnTowards.setText(Dir[which].name)
                        Dir_id = Dir[which].id
                    }

                }).show()
            }
        })
        RLLeaseForm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The lease-form dialog works the same way over HouesType; on submit the shown
                // LeaseForm text is sent, not HouesType_id.
                addItems(QMUIDialog.CheckableDialogBuilder(mContext), HouesType, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                        LeaseForm.setText(HouesType[which].name)
                        HouesType_id = HouesType[which].id
                    }

                }).show()
            }
        })

        RLStartingTime.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The soft keyboard is hidden before the picker opens.
                if (SoftKeyboardUtils.isSoftShowing(this@InitiateAContractActivity)) {
                    SoftKeyboardUtils.hideSystemSoftKeyboard(this@InitiateAContractActivity);
                }

                // The setType flags enable only the year, month and day columns, so the hour,
                // minute and second labels go unused; the picked Date is written as text through
                // TimeHepler.getToYMD.
                TimePickerBuilder(mContext, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date, v: View) {
                        StartingTime.setText(TimeHepler.getToYMD(date))
                    }
                })
                        .setType(booleanArrayOf(true, true, true, false, false, false))
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .setGravity(Gravity.CENTER)
                        .build().show()
            }

        })

        RLEndTime.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (SoftKeyboardUtils.isSoftShowing(this@InitiateAContractActivity)) {
                    SoftKeyboardUtils.hideSystemSoftKeyboard(this@InitiateAContractActivity);
                }
                // The end date uses the same picker setup; the two dates are picked separately and
                // this code does not compare them.
                TimePickerBuilder(mContext, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date, v: View) {
                        EndTime.setText(TimeHepler.getToYMD(date))
                    }
                })
                        .setType(booleanArrayOf(true, true, true, false, false, false))
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .setGravity(Gravity.CENTER)
                        .build().show()
            }

        })

        RLPaymentMethod.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The payment dialog fills PaymentMethod and Pay_id, and Pay_id is later sent as a
                // string.
                addItems(QMUIDialog.CheckableDialogBuilder(mContext), Pay, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                        PaymentMethod.setText(Pay[which].name)
                        Pay_id = Pay[which].id
                    }

                }).show()
            }
        })
        InitiateAContract.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The checks run in form order and stop at the first empty field with its toast,
                // so only one message appears per tap. Only emptiness is tested, not number format
                // or range.
                if (PropertyName.text.length == 0) {
                    ToastUtil.show("请选择房源")
                    return
                }

                if (HousingLocation.text.length == 0) {
                    ToastUtil.show("请输入房屋位置")
                    return
                }

                if (NumberOfBedrooms.text.length == 0) {
                    ToastUtil.show("请输入卧室数量")
                    return
                }

                if (Office.text.length == 0) {
                    ToastUtil.show("请输入厅的数量")
                    return
                }
                if (Defend.text.length == 0) {
                    ToastUtil.show("请输入卫的数量")
                    return
                }
                if (WhereaboutsLevel.text.length == 0) {
                    ToastUtil.show("请输入所在层")
                    return
                }

                if (AllLevel.text.length == 0) {
                    ToastUtil.show("请输入共多少层")
                    return
                }

                if (ConstructionArea.text.length == 0) {
                    ToastUtil.show("请输入面积")
                    return
                }

                if (TurnTowards.text.length == 0) {
                    ToastUtil.show("请选择朝向")
                    return
                }

                if (StartingTime.text.length == 0) {
                    ToastUtil.show("请选择开始时间")
                    return
                }

                if (EndTime.text.length == 0) {
                    ToastUtil.show("请选择结束时间")
                    return
                }

                if (Money.text.length == 0) {
                    ToastUtil.show("请输入金额")
                    return
                }

                if (TotalAmount.text.length == 0) {
                    ToastUtil.show("请输入总金额")
                    return
                }

                // Capital and CapitalDeposit are normally already filled by the watchers once an
                // amount is typed.
                if (Capital.text.length == 0) {
                    ToastUtil.show("请输入总金额大写")
                    return
                }

                if (PaymentMethod.text.length == 0) {
                    ToastUtil.show("请选择支付方式")
                    return
                }

                if (NumberOfMonths.text.length == 0) {
                    ToastUtil.show("规定结算月份")
                    return
                }

                if (Deposit.text.length == 0) {
                    ToastUtil.show("请输入押金")
                    return
                }

                if (CapitalDeposit.text.length == 0) {
                    ToastUtil.show("请输入押金大写")
                    return
                }

                if (WaterFee.text.length == 0) {
                    ToastUtil.show("请输入水费")
                    return
                }

                if (ElectricityFee.text.length == 0) {
                    ToastUtil.show("请输入电费")
                    return
                }

                if (GasCosts.text.length == 0) {
                    ToastUtil.show("请输入燃气费")
                    return
                }

                if (LeaseForm.text.length == 0) {
                    ToastUtil.show("请选择租赁形式")
                    return
                }

                if (SubletArea.text.length == 0) {
                    ToastUtil.show("请输入分租面积")
                    return
                }

                if (NumberOfResidents.text.length == 0) {
                    ToastUtil.show("请输入居住人数")
                    return
                }

                if (MaximumNumberOfResidents.text.length == 0) {
                    ToastUtil.show("请输入最大居住人数")
                    return
                }

                if (PartyASupplementaryTerms.text.length == 0) {
                    ToastUtil.show("甲方补充条款")
                    return
                }

                if (supplementaryTermsOfPartyB.text.length == 0) {
                    ToastUtil.show("乙方补充条款")
                    return
                }

                // The user id is read from SPCommon "id" with -1 as the default. A reserve_type
                // extra of 2 sends "2"; any other value, including a missing one (getInt returns
                // 0), sends "1". The starting intent's "id" extra follows, and the argument order
                // must match getInitiateAContract.
                model.getInitiateAContract(
                        mContext, SPCommon.getInt("id", -1),
                        house_id,
                        if (intent.extras.getInt("reserve_type") == 2) "2" else "1",
                        intent.extras.getInt("id"),
                        HousingLocation.text.toString(),
                        NumberOfBedrooms.text.toString(),
                        Office.text.toString(),
                        Defend.text.toString(),
                        StartingTime.text.toString(),
                        EndTime.text.toString(),
                        Money.text.toString(),
                        TotalAmount.text.toString(),
                        Capital.text.toString(),
                        Pay_id.toString(),
                        NumberOfMonths.text.toString(),
                        Deposit.text.toString(),
                        CapitalDeposit.text.toString(),
                        WaterFee.text.toString(),
                        ElectricityFee.text.toString(),
                        GasCosts.text.toString(),
                        LeaseForm.text.toString(),
                        SubletArea.text.toString(),
                        NumberOfResidents.text.toString(),
                        MaximumNumberOfResidents.text.toString(),
                        PartyASupplementaryTerms.text.toString(),
                        supplementaryTermsOfPartyB.text.toString(),
                        AllLevel.text.toString(),
                        WhereaboutsLevel.text.toString(),
                        ConstructionArea.text.toString(),
                        TurnTowards.text.toString()

                )
            }
        })


    }

    /**
     * Only request code 0 with RESULT_OK is handled; a cancelled pick leaves the form and house_id
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0 && resultCode == RESULT_OK) {
            var bundle = data?.extras
            PropertyName.setText(bundle?.getString("name"))
            // house_id takes the listing's int "id"; when that key is missing, getInt gives 0.
            house_id = bundle!!.getInt("id")
            WhereaboutsLevel.setText(bundle.getString("floor"))
            // the listing values carry a trailing unit character that is cut off here
            AllLevel.setText(bundle.getString("floorAll")!!.subSequence(0, bundle.getString("floorAll")!!.length - 1))
            HousingLocation.setText(bundle.getString("location"))
            // The area is trimmed the same way: subSequence(0, length - 1) keeps all but the last
            // character, so "120x" becomes "120". The value needs at least one character.
            ConstructionArea.setText(bundle.getString("area")!!.subSequence(0, bundle.getString("area")!!.length - 1))
            TurnTowards.setText(bundle.getString("face"))
            Money.setText(bundle.getString("money"))
            // Money has no watcher, but setting Deposit here also rewrites CapitalDeposit through
            // its watcher.
            Deposit.setText(bundle.getString("deposit"))


        }
    }

    /**
     * Adds one row per element of items, in order and all sharing listener, so the clicked
     * position equals the list index; an empty list adds no rows. The same builder is returned so
     * the caller can chain show().
     */
    fun addItems(builder: QMUIDialog.CheckableDialogBuilder, items: ArrayList<HomeTypeBean>, listener: DialogInterface.OnClickListener): QMUIDialog.CheckableDialogBuilder {
        for (neName in items) {
            // 效果类似于 addItem 方法
            builder.addItem(object : QMUIDialog.MenuBaseDialogBuilder.ItemViewFactory {
                override fun createItemView(context: Context): QMUIDialogMenuItemView.MarkItemView {

                    // Each row shows only the element's name; the id is looked up again from the
                    // list by position when clicked.
                    return QMUIDialogMenuItemView.MarkItemView(context, neName.name)
                }
            }, listener)
        }
        return builder
    }

    /**
     * Layout that provides the synthetic view references used throughout this activity.
     */
    override fun getLayoutId(): Int = R.layout.activity_initiate_a_contract
}
