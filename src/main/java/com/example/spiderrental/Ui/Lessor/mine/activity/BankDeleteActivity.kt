/*
 * Shows one bound card and unbinds it. The card id comes from the starting intent's "id" extra
 * and, together with the stored user id, is used both to load the details shown in bankName and
 * bankNum and to delete the card. The dataNull emission that follows DeteleCart shows a toast and
 * closes the screen.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import androidx.lifecycle.Observer
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.BankDeleteVM
import kotlinx.android.synthetic.main.activity_bank_delete.*

class BankDeleteActivity : BaseActivity<BankDeleteVM>(){
    override fun getLayoutId():Int {
        return R.layout.activity_bank_delete
    }

    override fun GetClass(): Class<*> {
        return BankDeleteVM::class.java
    }

    override fun initEventAndView() {
       // Without extras the screen sets no title and requests no details.
       if (intent.extras==null)
       {
           return
       }
        topBar.setTitle("银行卡解绑")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        model.CardDetails(mContext, SPCommon.getInt("id",-1),intent.extras!!.getInt("id"))
    }

    override fun initData() {
        model.LessorBankListBean.observe (this,
                Observer {
                    bankName.text=it.opening_bank;
                    bankNum.text=it.card;
                })
        model.dataNull.observe(this,
                Observer {
                    ToastUtil.show("解绑成功")
                    finish()
                })


    }

    override fun initClick() {
        delete.setOnClickListener {
            model.DeteleCart(mContext,SPCommon.getInt("id",-1),intent.extras!!.getInt("id"))
        }
    }
}
