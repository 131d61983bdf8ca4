/*
 * Handles the lessor signing a contract. The user must tick the agreement box, then tap to open
 * SignatureActivity with request code 1. On RESULT_OK, the image at ConstantsKey.SignaturePath is
 * decoded at half size, rotated by -90 degrees, shown, and isQian is set. The top-bar button sends
 * the stored user id, the contract id from the intent extras and the signature path through
 * SignVM. Any dataNull emission then shows a success toast and closes the screen.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.example.spiderrental.Api.ConstantsKey
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.SignatureActivity
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.SignVM

import kotlinx.android.synthetic.main.activity_sign.*

import java.io.File

class SignActivity : BaseActivity<SignVM>() {
    override fun GetClass(): Class<*> = SignVM::class.java

    override fun getLayoutId(): Int = R.layout.activity_sign

    /**
     * Cleared when signing starts and set when a signature comes back; it gates the submit button
     * and the preview reload in onResume.
     */
    private var isQian = false
    override fun initEventAndView() {
        topBar.setTitle("签订合同")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // Submission is refused until a signature has come back since the last tap on lessorTv.
        topBar.addRightTextButton("签订", R.id.detail).setOnClickListener {
            if (!isQian) {
                ToastUtil.show("请先签字")
                return@setOnClickListener
            }
            // Passes the stored user id (-1 when none is stored), the contract id this screen was
            // opened with, and the signature file path, all as strings.
            model.getSignAContract(
                mContext,
                SPCommon.getInt("id", -1).toString(),
                intent.extras.getInt("id").toString(),
                ConstantsKey.SignaturePath
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is set only when the signature screen returns a signature, and the preview is
        // only shown once the file exists.
        if (isQian) {
            if (fileIsExists(ConstantsKey.SignaturePath)) {
                lessorImg.visibility = View.VISIBLE
                lessorTv.visibility = View.GONE
                val options = BitmapFactory.Options()
                options.inSampleSize = 2//width，hight设为原来的二分一
                // Decoding at sample size 2 halves each side, so a 1000x600 file becomes 500x300.
                // The -90 degree rotation then yields 300x500.
                lessorImg.setImageBitmap(rotateImageView(-90,BitmapFactory.decodeFile(ConstantsKey.SignaturePath, options)))
            }
        }
    }

    override fun initData() {
        // Any emission is treated as success: it shows the toast and closes the screen.
        model.dataNull.observe(this, Observer {
            ToastUtil.show("签订成功")
            finish()
        })
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Request code 1 matches the start in initClick. Other codes and cancelled results
            // leave the view and the flag unchanged.
            1 -> if (resultCode == Activity.RESULT_OK) {
                val options = BitmapFactory.Options()
                options.inSampleSize = 2//width，hight设为原来的二分一
                lessorImg.setImageBitmap(rotateImageView(-90,BitmapFactory.decodeFile(ConstantsKey.SignaturePath, options)))
                isQian=true
                lessorTv.visibility = View.GONE
                lessorImg.visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    override fun initClick() {
        lessorTv.setOnClickListener {
            // Signing cannot start until the agreement box is checked.
            if (!box.isChecked) {
                ToastUtil.show("请阅读并同意《蜘蛛app服务协议》")
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putInt("type", 1)
            bundle.putInt("id", intent.extras.getInt("id"))
            // Cleared before launching, so a cancelled signature leaves submission blocked.
            isQian = false
            startActivityForResult(SignatureActivity::class.java, bundle, 1)
        }
        lesseeTv.setOnClickListener {
            ToastUtil.show("你不是承租方，不可签字")
        }
        agreement.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", -1)
            startActivity(AgreementActivity::class.java, bundle)
        }
    }


    /**
     * Rotates by the given angle with filtering. The source is recycled only when createBitmap
     * produced a new bitmap, so the image being returned is never recycled.
     */
    fun rotateImageView(angle: Int, bitmap: Bitmap?): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle.toFloat())
        val imgRotate =
            Bitmap.createBitmap(
                bitmap!!,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                true
            )
        if (imgRotate != bitmap && !bitmap.isRecycled) {
            bitmap.recycle() //回收图片内存
        }
        return imgRotate
    }

    /**
     * Returns false both when the path does not exist and when the check throws, so onResume
     * treats any error as having no signature.
     */
    private fun fileIsExists(strFile: String): Boolean {
        return try {
            val f = File(strFile)
            if (!f.exists()) {
                return false
            }
            true
        } catch (e: Exception) {
            false
        }

    }
}
