/*
 * Collects a holder name, card number, bank and phone number, asks LessorBankAddVM to send a
 * verification code to that phone, then submits the card binding with the code. On start it
 * requests the bank list, and the bankBeans observer stores it in BankBeans. The mTvTime picker
 * shows that list through the addBankBeanItem extension, and the chosen entry sets bankId. Both
 * requests report success through the shared dataNull LiveData, so requestType records which one
 * was sent last. The flow is code first, then binding: an emission after the SMS call starts the
 * countdown on getCode, and one after binding closes the screen.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.content.DialogInterface
import androidx.lifecycle.Observer
import com.example.spiderrental.Bean.BankBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.LessorBankAddVM
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView
import kotlinx.android.synthetic.main.activity_bank_add.*

class BankAddActivity : BaseActivity<LessorBankAddVM>() {
    override fun getLayoutId():Int {
        return R.layout.activity_bank_add
    }
    override fun GetClass(): Class<*> {
        return LessorBankAddVM::class.java
    }

    // Banks offered by the picker; it stays empty until bankBeans emits, so tapping mTvTime before
    // then opens a dialog with no items.
    var BankBeans = ArrayList<BankBean>()
    override fun initEventAndView() {
        topBar.setTitle("添加银行卡")
        topBar.addLeftBackImageButton().setOnClickListener { finish();  }
        // Fetches the banks that the bankBeans observer in initData stores in BankBeans.
        model.getBlakList(mContext)
    }
    // Last request sent: 1 = verification code, 2 = card binding
    private var requestType=0
    override fun initData() {
        model.dataNull.observe(this,
                Observer {
                    // dataNull serves both requests, so requestType decides whether an emission means the
                    // code was sent or the card was bound; while requestType is 0 it does nothing.
                    when(requestType){
                        1->
                        {ToastUtil.show("验证码发送成功")
                            model.Countdown(getCode)
                        }
                        2->
                        {ToastUtil.show("绑定成功")
                            finish();
                        }

                    }


                })
        model.bankBeans.observe(this,
                Observer {
                    BankBeans=it as ArrayList<BankBean>
                })

    }
    // Id of the bank picked in the dialog; it stays -1 until a pick and is sent as-is by the
    // binding request.
    var bankId=-1
    override fun initClick() {
        // Checks the four fields in order and stops at the first empty one with its own toast;
        // only the phone number in mTvType is sent with the code request.
        getCode.setOnClickListener {
            var input: CharSequence =name.text
            if(input.isEmpty())
            {
                ToastUtil.show("请输入持卡人姓名")
                return@setOnClickListener
            }
            input =number.text
            if(input.isEmpty())
            {
                ToastUtil.show("请输入卡号")
                return@setOnClickListener
            }
            input =mTvTime.text;
            if(input.isEmpty())
            {
                ToastUtil.show("请输入开卡银行")
                return@setOnClickListener
            }
            input =mTvType.text
            if(input.isEmpty())
            {
                ToastUtil.show("请输入银行绑定手机号")
                return@setOnClickListener
            }
            model.SMS(
                    mContext,
                    mTvType.text.toString(),
            )
            // Set after the call so that the next dataNull emission is read as the code having
            // been sent.
            requestType=1
        }
        binding.setOnClickListener {
            var input = mEtVerification.text
            if(input.isEmpty())
            {
                ToastUtil.show("请输入验证码")
                return@setOnClickListener;
            }
            model.AddAddCard(
                    mContext,
                    SPCommon.getInt("id", -1),
                    name.text.toString(),
                    number.text.toString(),

                    bankId,
                    mTvType.text.toString(),
                    mEtVerification.text.toString(),
            )
            requestType=2
        }
        mTvTime.setOnClickListener {
            QMUIDialog.CheckableDialogBuilder(mContext)
                    .addBankBeanItem(BankBeans) { dialog, index ->
                        dialog.dismiss();
                        mTvTime.text=BankBeans[index].name;
                        bankId=BankBeans[index].id
                    }.show();
        }
    }
    // Adds one checkable item per bean, in list order, all sharing one listener, so the index the
    // listener receives is the bean's position in items; the mTvTime handler relies on this when
    // it indexes BankBeans.
    fun QMUIDialog.CheckableDialogBuilder.addBankBeanItem(
            items: ArrayList<BankBean>,
            listener: DialogInterface.OnClickListener
    ): QMUIDialog.CheckableDialogBuilder {
        for (newItem in items) {
            this.addItem(QMUIDialog.MenuBaseDialogBuilder.ItemViewFactory { context ->
                QMUIDialogMenuItemView.MarkItemView(context, newItem.name)
            }, listener)
        }
        return this
    }
}
