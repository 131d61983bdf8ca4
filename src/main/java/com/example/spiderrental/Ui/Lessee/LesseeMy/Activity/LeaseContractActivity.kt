/*
 * Lets the lessee preview a contract, sign it by hand and submit the signature. The contract
 * images are fetched in initEventAndView and shown through LeaseContractAdapter. Tapping lesseeTv,
 * once the agreement box is ticked, clears the shared signature file and opens SignatureActivity
 * for a result, and onActivityResult and onResume then show that file, halved in size and rotated,
 * in lesseeImg. The toolbar's sign button sends the user id, contract id and signature path to
 * LeaseContractVM, and a URL posted to UrlBeans is opened with an ACTION_VIEW intent before the
 * screen closes.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Api.ConstantsKey
import com.example.spiderrental.Bean.LeaseContractBean
import com.example.spiderrental.Bean.UrlBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.activity.AgreementActivity
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.LeaseContractVM
import kotlinx.android.synthetic.main.activity_lease_contract.*
import java.io.File

/**
 * 租赁合同和协议列表
 */
class LeaseContractActivity : BaseActivity<LeaseContractVM>() {
    var adapter = LeaseContractAdapter()

    override fun GetClass(): Class<*> {
        return LeaseContractVM::class.java
    }

    override fun initEventAndView() {
        topBar.setTitle("签订合同")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.addRightTextButton("签订", R.id.detail).setOnClickListener {
            // The flag is set when the signature screen is opened (and again on RESULT_OK), so
            // returning from it unlocks this button once that screen has saved a signature.
            if (!isQian || !fileIsExists(ConstantsKey.SignaturePath)) {
                ToastUtil.show("请先签名")
                return@setOnClickListener
            }


            // The user id comes from SPCommon, with -1 sent when none is stored, and both ids are
            // passed as strings.
            model.getLesseeSignAContract(
                mContext,
                SPCommon.getInt("id", -1).toString(),
                intent.extras!!.getInt("id").toString(),
                ConstantsKey.SignaturePath
            )


        }
        viewContract.adapter = adapter
        // The fetched images come back through the LeaseContractBeans observer registered in
        // initData.
        model.getPreviewContract(mContext, intent.extras!!.getInt("id"))
    }

    override fun initData() {
        model.LeaseContractBeans.observe(this, Observer<List<LeaseContractBean>> {
            adapter.setNewData(it)
        })
        model.UrlBeans.observe(this, Observer<UrlBean> {
            // Opens the posted URL in whatever app handles ACTION_VIEW, then finishes, so any
            // posted URL ends this screen.
            var uri = Uri.parse(it.url)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
            finish()
        })

    }

    override fun initClick() {

        lessorTv.setOnClickListener {
            // The lessor side never starts signing here and only shows a toast.
            ToastUtil.show("你不是出租方，不可签字")

        }

        lesseeTv.setOnClickListener {
            if (!box.isChecked) {
                ToastUtil.show("请阅读并同意《蜘蛛app服务协议》")
                return@setOnClickListener

            }
            val bundle = Bundle()
            // SignatureActivity receives type -1 and the contract id, and request code 1 is the
            // one onActivityResult checks.
            bundle.putInt("type", -1)
            bundle.putInt("id", intent.extras!!.getInt("id"))
            // An earlier signature at the shared path is dropped, so only one saved on this visit
            // counts.
            File(ConstantsKey.SignaturePath).delete()
            startActivityForResult(SignatureActivity::class.java, bundle, 1)

            isQian = true

        }

        agreement.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 1)
            startActivity(AgreementActivity::class.java, bundle)
        }

    }

    /**
     * Nothing in this class sets it back to false, so once the signature screen has been opened,
     * every later resume shows any file found at SignaturePath.
     */
    private var isQian: Boolean = false

    override fun onResume() {
        super.onResume()
        if (isQian) {
            if (fileIsExists(ConstantsKey.SignaturePath)) {
                lesseeImg.visibility = View.VISIBLE
                lesseeTv.visibility = View.GONE
                val options = BitmapFactory.Options()
                // inSampleSize 2 halves each side, so an 800x400 signature decodes to 400x200, a
                // quarter of the pixels.
                options.inSampleSize = 2
                // Rotating by -90 turns the image a quarter turn counterclockwise, so the 400x200
                // bitmap becomes 200x400.
                lesseeImg.setImageBitmap(rotateImageView(-90, BitmapFactory.decodeFile(ConstantsKey.SignaturePath, options)))
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Shows the signature as soon as the user returns, and onResume, which runs after this,
        // repeats the same decode while the file exists.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            val options = BitmapFactory.Options()
            options.inSampleSize = 2
            val bitmap = BitmapFactory.decodeFile(ConstantsKey.SignaturePath, options)
            lesseeImg.setImageBitmap(rotateImageView(-90, bitmap))
            isQian = true
            lesseeTv.visibility = View.GONE
            lesseeImg.visibility = View.VISIBLE
        }


    }

    /**
     * The bitmap must be non-null because the !! throws otherwise. When createBitmap returns a new
     * bitmap, the source is recycled, so callers must not use the bitmap they passed in
     * afterwards.
     */
    fun rotateImageView(angle: Int, bitmap: Bitmap?): Bitmap {
        //旋转图片 动作
        var matrix = Matrix();
        matrix.postRotate(angle.toFloat());
        // 创建新的图片
        val resizedBitmap = Bitmap.createBitmap(bitmap!!, 0, 0,
            bitmap.width, bitmap.height, matrix, true);
        if (resizedBitmap != bitmap && !bitmap.isRecycled()) bitmap.recycle();
        return resizedBitmap;

    }

    /**
     * Returns false both when the path is missing and when the check throws, for example a
     * SecurityException from exists().
     */
    private fun fileIsExists(strFile: String): Boolean {
        try {

            val f = File(strFile)
            if (!f.exists()) {
                return false
            }
        } catch (e: Exception) {
            return false
        }
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lease_contract
    }


    class LeaseContractAdapter() :
        BaseQuickAdapter<LeaseContractBean, BaseViewHolder>(R.layout.item_leasee_contract) {
        override fun convert(helper: BaseViewHolder?, item: LeaseContractBean?) {


            // Each row gets only the bean's url, handed to GlideHelper.setPsth with the row's
            // image view, and this adapter uses a different item layout from the preview screen's
            // adapter.
            GlideHelper.setPsth(item?.url, helper?.getView<ImageView>(R.id.ItemLeaseeContractImg))

        }

    }
}
