/*
 * Loads and shows the contract's house summary before supplementary photos are added.
 * initEventAndView asks SignatureSupplementVM for the materials, passing the "id" stored in
 * SPCommon and the "id" extra as a string. initData observes signatureSupplementBeans and fills in
 * the picture, the title, the area line, the contract period and the monthly rent. The camera icon
 * passes the same extra on to UpHousePhotoActivity.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.SignatureSupplementVM

class SignatureSupplementActivity : BaseActivity<SignatureSupplementVM>() {
    override fun GetClass(): Class<*> {
        return SignatureSupplementVM::class.java
    }

    override fun initEventAndView() {
        val toolBar = findViewById<MyToolBar>(R.id.toolBar)
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("合同补充资料")
                .setBackFinish()
        // Without extras no request is sent, and only the toolbar is set up.
        if (intent.extras == null) {
            return
        }
        // SPCommon returns -1 when no "id" has been stored.
        val id = SPCommon.getInt("id", -1)
        model.getAdditionalMaterialsMsg(mContext, id, intent.extras.getInt("id").toString())
    }

    override fun initData() {
        model.signatureSupplementBeans.observe(this, Observer { data ->
            run {
                // A reply without a house leaves every view unfilled, including the contract
                // period, which comes from data itself.
                if (data.house != null) {
                    var img = data.house.litpic
                    // Relative image paths get the server prefix
                    if (img.startsWith("http")) {
                        img = data.house.litpic
                    } else {
                        img = "http://media.example" + data.house.litpic
                    }
                    GlideHelper.setPsth(img,
                            findViewById<ImageView>(R.id.mIvContractPs))
                    val mTvHouseName = findViewById<TextView>(R.id.mTvHouseName)
                    mTvHouseName.text = data.house.title
                    val mTvHouseMsg = findViewById<TextView>(R.id.mTvHouseMsg)
                    // Values are joined with slashes and the total floor is prefixed with 总. For
                    // example, area 80, apartment 2B, dir S and title_floor 6 show as 80/2B/S/总6.
                    mTvHouseMsg.text = data.house.area + "/" + data.house.apartment + "/" + data.house.dir + "/总" +
                            data.house.title_floor
                    val mTvHouseTime = findViewById<TextView>(R.id.mTvHouseTime)
                    mTvHouseTime.text = "合同时间：" + data.start_time + "至" + data.end_time
                    val mTvHouseMoney = findViewById<TextView>(R.id.mTvHouseMoney)
                    mTvHouseMoney.text = data.house.money + "元/月"
                }
            }
        })

    }

    override fun initClick() {
        findViewById<ImageView>(R.id.mIvCamera).setOnClickListener {
            val bundle = Bundle()
            var id = intent.extras.getInt("id")
            bundle.putInt("id", id)
            // The contract id travels on as the same "id" extra the upload screen expects.
            startActivity(UpHousePhotoActivity::class.java, bundle)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_signature_supplement
    }

}
