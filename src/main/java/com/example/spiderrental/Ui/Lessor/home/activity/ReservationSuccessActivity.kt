/*
 * Shows a booking confirmation screen and sends the user on to a lessee or lessor screen, chosen
 * by the "lessee" intent extra. initEventAndView reads that flag and wires the top bar's back
 * button. initClick uses the same flag to choose where each of the two buttons goes. Each button
 * starts the next screen and then closes this one.
 */
package com.example.spiderrental.Ui.Lessor.home.activity

import android.widget.TextView

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMainActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyWaterFeeActivity
import com.example.spiderrental.Ui.Lessor.LessorActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.MineReservationActivity
import com.qmuiteam.qmui.widget.QMUITopBar

//预约成功
class ReservationSuccessActivity : BaseActivity<BaseModel>() {
    override fun GetClass(): Class<BaseModel> = BaseModel::class.java
    override fun getLayoutId(): Int = R.layout.activity_reservation_success

    /**
     * Defaults to true, so a caller that passes no "lessee" extra gets the lessee destinations.
     */
    var lessee = true
    override fun initEventAndView() {
        lessee = intent.getBooleanExtra("lessee",true)
        findViewById<QMUITopBar>(R.id.topBar).setTitle("预约成功")
        findViewById<QMUITopBar>(R.id.topBar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
    }

    override fun initClick() {
        findViewById<TextView>(R.id.toList).setOnClickListener {
            if(lessee){
                startActivity(MyWaterFeeActivity::class.java)
            }else{
                startActivity(MineReservationActivity::class.java)
            }
            // Finishing after startActivity takes this confirmation screen off the back stack, so
            // Back from the opened screen skips it.
            finish()
        }

        findViewById<TextView>(R.id.toHome).setOnClickListener {
            if(lessee){
                startActivity(LesseeMainActivity::class.java)
            }else{
                startActivity(LessorActivity::class.java)
            }
            finish()
        }
    }

    override fun initData() {

    }

}
