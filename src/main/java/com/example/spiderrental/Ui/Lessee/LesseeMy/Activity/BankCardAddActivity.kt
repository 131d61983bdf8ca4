/*
 * Collects a bank card holder's details, sends a verification code to the bound phone, then
 * submits the card for binding through LessorBankAddVM. Starting up loads the bank list, which
 * arrives through model.bankBeans and fills the picker dialog. Both network requests answer
 * through the same getDataNull LiveData, so requestType records which one was last sent and picks
 * the reaction: start the countdown, or close the screen. A bank must be picked from the dialog to
 * set BankBean_id before binding.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.content.Context
import android.content.DialogInterface
import androidx.lifecycle.Observer
import com.example.spiderrental.Bean.BankBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.LessorBankAddVM
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView
import kotlinx.android.synthetic.main.activity_bank_card_add.*

class BankCardAddActivity : BaseActivity<LessorBankAddVM>() {
    // 1: verification code requested, 2: card binding requested
    private var requestType = 0
    // Replaced whole by the model.bankBeans observer, so the picker dialog has no items until the
    // list has loaded.
    var BankBeans = arrayListOf<BankBean>()
    // Stays -1 until a bank is picked, and the binding click passes it to AddAddCard without
    // checking it.
    var BankBean_id = -1
    override fun getLayoutId(): Int {
        return R.layout.activity_bank_card_add
    }

    override fun GetClass(): Class<LessorBankAddVM> {
        return LessorBankAddVM::class.java
    }

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar)
            .setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText("添加银行卡")
            .setBackFinish()

        // Starts the bank list load, and the result comes back through the bankBeans observer in
        // initData.
        model.getBlakList(mContext)
    }

    override fun initData() {
        // Both requests report success here, so requestType decides what the shared response
        // means, and it does nothing while the value is 0.
        model.getDataNull().observe(this, Observer {
            when(requestType){
                1->{
                    ToastUtil.show("验证码发送成功")
                    model.Countdown(mTvVerification)
                }
                2->{
                    ToastUtil.show("绑定成功")
                    finish()
                }
            }
        })

        model.bankBeans.observe(this, Observer {
            this.BankBeans=it as ArrayList<BankBean>
        })
    }

    override fun initClick() {
        mTvVerification.setOnClickListener {
            if (mTvReason.text.isEmpty()) {
                ToastUtil.show("请输入持卡人姓名")
                return@setOnClickListener
            }
            if (mTvMoney.text.isEmpty()) {
                ToastUtil.show("请输入卡号")
                return@setOnClickListener
            }
            if (mTvTime.text.isEmpty()) {
                ToastUtil.show("请输入开卡银行")
                return@setOnClickListener
            }
            if (mTvType.text.isEmpty()) {
                ToastUtil.show("请输入银行绑定手机号")
                return@setOnClickListener
            }
            model.SMS(mContext, mTvType.text.toString())
            // Set after the call, so the next getDataNull value is read as the code response.
            requestType=1
        }

        mTvBinding.setOnClickListener {
            if (mEtVerification.text.isEmpty()){
                ToastUtil.show("请输入验证码")
                return@setOnClickListener
            }
            // The user id comes from SPCommon, with -1 as the default when it is missing.
            model.AddAddCard(mContext,SPCommon.getInt("id",-1)
                ,mTvReason.text.toString(),mTvMoney.text.toString(),BankBean_id
                ,mTvType.text.toString(),
                mEtVerification.text.toString())
            requestType=2
        }

        mTvTime.setOnClickListener {
            addBankBeanItem(QMUIDialog.CheckableDialogBuilder(mContext), BankBeans,
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    // The value which is the row index, and rows are added in BankBeans order, so
                    // index 2 maps to BankBeans[2].
                    mTvTime.text = BankBeans[which].name
                    BankBean_id = BankBeans[which].id
                }).show()
        }
    }

    // Adds one mark row per bank, in list order, all with the same listener, and returns the
    // builder so show() can be chained.
    fun addBankBeanItem(
        builder: QMUIDialog.CheckableDialogBuilder,
        items: ArrayList<BankBean>,
        listener: DialogInterface.OnClickListener
    ): QMUIDialog.CheckableDialogBuilder {
        for (item in items) {
            builder.addItem(object :
                QMUIDialog.MenuBaseDialogBuilder.ItemViewFactory {
                override fun createItemView(
                    context: Context
                ): QMUIDialogMenuItemView.MarkItemView {
                    return QMUIDialogMenuItemView.MarkItemView(
                        context,
                        item.getName()
                    )
                }

            }, listener)
        }
        return builder
    }
}
