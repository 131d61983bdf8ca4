/*
 * Shows a completion message for a recharge, then routes the user onward. The title, status text,
 * message and optional amount come from intent extras set by the caller. When the confirm button
 * is tapped, the "from" extra chooses the next screen, and this screen then finishes.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.content.Intent
import android.view.View

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.activity.BalanceActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.MemberPayActivity
import com.example.spiderrental.View.MyToolBar
import kotlinx.android.synthetic.main.activity_my_recharge_ok.*

class MyRechargeOkActivity : BaseActivity<BaseModel>() {

    override fun GetClass(): Class<*> {
        return BaseModel::class.java
    }

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar)
                .setTitleColor(R.color.hl_6x3)
                .setTitleSize(18)
                .setBackFinish()
        if (intent.extras!=null){
            findViewById<MyToolBar>(R.id.toolBar).setTitleText(intent.extras!!.getString("Tlt"))
            Type.text=intent.extras!!.getString("Type")
            Msg.text=intent.extras!!.getString("Msg")
            // When a caller passes no "money", the amount row is hidden rather than left empty.
            if (intent.extras!!.getString("money")==null){
                mTvMoney.visibility=View.GONE
            }else{
                mTvMoney.visibility=View.VISIBLE
                mTvMoney.text=intent.extras!!.getString("money")
            }
        }
    }

    override fun initClick() {
        mTvRechargeOk.setOnClickListener {
            if (intent.extras!=null){
                when{
                    // The pay screen the recharge began on is still open with its price: back to it.
                    intent.extras!!.getString("from")=="1"->{
                        // CLEAR_TOP with SINGLE_TOP brings back an existing instance in the task
                        // and drops the screens above it, rather than stacking a new copy.
                        startActivity(Intent(this, VipPayActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                    }
                    intent.extras!!.getString("from")=="2"->{
                        startActivity(Intent(this, MemberPayActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                    }
                    intent.extras!!.getString("from")=="3"->{
                        // Codes "3" and "4" open balance screens. MyRechargeActivity sends "4"
                        // whenever its launching "type" is not "0".
                        startActivity(BalanceActivity::class.java)
                    }
                    intent.extras!!.getString("from")=="4"->{
                        startActivity(MyBalanceActivity::class.java)
                    }
                }
            }
            // This runs after any branch, so with no extras or an unmatched "from" the button
            // simply closes this screen.
            finish()
        }
    }

    override fun getLayoutId()=R.layout.activity_my_recharge_ok

    override fun initData() {
    }
}
