/*
 * Captures a handwritten signature and saves it to ConstantsKey.SignaturePath on confirm. It then
 * either returns to the caller or goes on to SignatureSupplementActivity, depending on the
 * caller's "type" extra.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.os.Bundle
import android.widget.TextView
import com.example.spiderrental.Api.ConstantsKey
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.View.MyToolBar
import com.venusic.handwrite.view.HandWriteView

class SignatureActivity : BaseActivity<BaseModel>() {
    override fun GetClass(): Class<*> {
        return BaseModel::class.java
    }

    override fun initEventAndView() {
        val toolBar = findViewById<MyToolBar>(R.id.toolBar)
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("签字").setBackFinish()
    }

    override fun initClick() {
        findViewById<TextView>(R.id.Rewrite).setOnClickListener {
            // Rewrite empties the pad so the user can sign again before confirming.
            findViewById<HandWriteView>(R.id.SignatureView).clear()
        }
        findViewById<TextView>(R.id.Confirm).setOnClickListener {
            // The image is saved before the branch, so both paths leave the signature file at the
            // same path.
            findViewById<HandWriteView>(R.id.SignatureView).save(ConstantsKey.SignaturePath)
            val type =  intent.extras.getInt("type")
            // With type 1 the caller only gets RESULT_OK, without data. Any other value, including
            // a missing extra read as 0, forwards the "id" extra to SignatureSupplementActivity
            // under request code 10.
            if (type == 1){
                setResult(RESULT_OK)
                finish()
            }else{
                val bundle = Bundle()
                val id =  intent.extras.getInt("id")
                bundle.putInt("id", id)
                startActivityForResult(SignatureSupplementActivity::class.java, bundle,10)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_signature
    }

    override fun initData() {
    }
}
