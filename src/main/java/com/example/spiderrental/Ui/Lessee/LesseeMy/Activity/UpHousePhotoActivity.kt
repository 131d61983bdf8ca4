/*
 * Lets the user pick house photos, upload them and submit their paths as supplementary contract
 * material. The compressed paths of picked images collect in images, which SelectImageAdapter
 * lists. Confirming uploads the list through UpHousePhotoVM.UpLoadImgMsgs, and the result in
 * uploadedImgs triggers getAdditionalMaterials with the joined paths. The reply on dataNull ends
 * the flow by returning to LeaseContractActivity, and with no images, confirm goes straight back
 * there.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.uploadImgBeans
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.SelectImageAdapter
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.PictureSelectConfig
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.UpHousePhotoVM
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.tools.PictureFileUtils

class UpHousePhotoActivity : BaseActivity<UpHousePhotoVM>() {
    var adapter: SelectImageAdapter? = null
    /**
     * Shared by the adapter, the picker result and the upload. Each change here is followed by
     * setmUrl to hand the list to the adapter.
     */
    var images = ArrayList<String>()
    override fun GetClass(): Class<*> {
        return UpHousePhotoVM::class.java
    }

    override fun initEventAndView() {
        val toolBar = findViewById<MyToolBar>(R.id.toolBar)
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("合同补充资料")
                .setBackFinish()
        // Without extras neither the adapter nor the observers are set up, so picked images are
        // not listed and upload results go unhandled.
        if (intent.extras == null) {
            return
        }
        adapter = SelectImageAdapter(mContext, images)
        findViewById<RecyclerView>(R.id.RecyclerViewHouseList).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.RecyclerViewHouseList).adapter = adapter
        adapter?.setOnItemClickListener(object : ItemOnClickListenter<String> {
            override fun ItemOnClick(view: View, s: String?, i: Int) {
                when (view.id) {
                    // The picker's choice comes back through onActivityResult.
                    R.id.mIvAdd -> PictureSelectConfig.OpenImageSelect(this@UpHousePhotoActivity, 10)
                    R.id.mIvDelete -> {
                        // i is the clicked item's position, so it indexes images directly.
                        images.removeAt(i)
                        adapter?.setmUrl(images)
                    }
                }
            }
        })

        model.uploadedImgs.observe(this, Observer<uploadImgBeans?> { beans ->
            run {
                // Uploaded image paths joined with commas
                var str = ""
                if (beans.src.isNotEmpty()) {
                   val size = beans.src.size
                    var ImgStr = ""
                    for (i in 0 until size){
                        ImgStr = ImgStr + beans.src.get(i) + ","
                    }
                    // The loop leaves a trailing comma, so paths a and b build "a,b," and this
                    // cuts it to "a,b". An empty src sends an empty string instead.
                    str = ImgStr.subSequence(0, ImgStr.length - 1).toString()
                }
                val id = SPCommon.getInt("id", -1)
                // The stored "id" (-1 if absent) and the "id" extra are passed in the same order
                // as in SignatureSupplementActivity.
                model.getAdditionalMaterials(mContext, id, intent.extras.getInt("id"), str)
            }
        })

        // Each emission shows the toast, drops the picker's compressed copies, now submitted, and
        // opens the contract screen.
        model.dataNull.observe(this, Observer<List<NullBean>> {
            run {
                ToastUtil.show("提交完成")
                PictureFileUtils.deleteAllCacheDirFile(this)
                // CLEAR_TOP with SINGLE_TOP returns to an existing LeaseContractActivity and
                // removes the screens above it, rather than stacking a new copy.
                startActivity(Intent(this, LeaseContractActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for PictureConfig.CHOOSE_REQUEST is read.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val mImages = PictureSelector.obtainMultipleResult(data)
            if (mImages.size > 0) {
                for (i in 0 until mImages.size) {
                    // New picks are appended, so they add to earlier choices rather than replacing
                    // them.
                    images.add(mImages[i].compressPath)
                }
                adapter?.setmUrl(images)
            }
        }
    }

    override fun initClick() {
        findViewById<TextView>(R.id.mTvOk).setOnClickListener(View.OnClickListener {
            // The upload only starts with at least one image, and the flow continues in the
            // uploadedImgs observer.
            if (images!!.size > 0) model.UpLoadImgMsgs(mContext, images) else {
                startActivity(Intent(this, LeaseContractActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_up_house_photo
    }

    override fun initData() {
    }
}
