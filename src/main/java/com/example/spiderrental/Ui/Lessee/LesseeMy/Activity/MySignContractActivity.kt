/*
 * Contract signing screen for the lessee. Tapping the signature view requires the agreement
 * checkbox, then opens SignatureActivity with request code 10 and passes along this screen's "id"
 * extra. When that screen returns RESULT_OK, the signature image is read from
 * ConstantsKey.SignaturePath at half resolution. It is then rotated by -90 degrees and shown in
 * the same view the user tapped.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle

import com.example.spiderrental.Api.ConstantsKey
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Util.ToastUtil
import kotlinx.android.synthetic.main.activity_my_sign_contract.*

/**
 * 租客签署合同
 */
class MySignContractActivity : BaseActivity<BaseModel>() {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 10 matches the request started at 204; cancelled results leave the view unchanged.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            val options: BitmapFactory.Options = BitmapFactory.Options()
            // A sample size of 2 halves each side, so a 1080x1920 file decodes to 540x960, a
            // quarter of the memory.
            options.inSampleSize = 2
            val bitmap: Bitmap? = BitmapFactory.decodeFile(ConstantsKey.SignaturePath, options)
            mTvLesseeSignature.setImageBitmap(
                    rotaingImageView(
                            -90,
                            bitmap
                    )
            )
        }
    }

    // Needs a non-null bitmap; null throws at the !!. With -90 the width and height swap, so
    // 540x960 becomes 960x540. The source is recycled when a new bitmap was produced, so callers
    // must not use it afterwards.
    fun rotaingImageView(angle: Int, bitmap: Bitmap?): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle.toFloat())
        val resizedBitmap = Bitmap.createBitmap(bitmap!!, 0, 0, bitmap.width, bitmap.height, matrix, true)
        if (resizedBitmap != bitmap && !bitmap.isRecycled) {
            bitmap!!.recycle()
        }
        return resizedBitmap
    }

    override fun GetClass(): Class<*> {
        return BaseModel::class.java
    }

    override fun initEventAndView() {
        toolBar
                .setTitleColor(R.color.hl_6x3)
                .setTitleSize(18)
                .setTitleText("签订合同")
                .setBackFinish()

        // The box starts checked, so the guard at 197 only stops the user after they uncheck it.
        if (!mCheckBoxIsOk.isChecked) {
            mCheckBoxIsOk.isChecked = true
        }


    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_sign_contract
    }

    override fun initClick() {
        mTvLesseeSignature.setOnClickListener {

            if (!mCheckBoxIsOk.isChecked) {
                ToastUtil.show("请阅读并同意《蜘蛛app服务协议》")
                return@setOnClickListener
            }
            // The id is forwarded unchanged to SignatureActivity and may be null.
            val stringExtra: String? = intent.getStringExtra("id")
            val bundle: Bundle = Bundle()
            bundle.putString("id", stringExtra)
            startActivityForResult(SignatureActivity::class.java, bundle, 10)

        }
    }
}
