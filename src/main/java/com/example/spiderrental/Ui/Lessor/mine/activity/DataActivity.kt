/*
 * Edits the lessor's profile. It loads the current profile into text fields and image views. Three
 * images (avatar, business license, power of attorney) can be picked; each is uploaded as soon as
 * it is picked, and the returned server path is kept in a field. Saving sends the text fields
 * together with those paths. The picker request codes also serve as slot tags, which tie a picker
 * result to its upload and to where the uploaded path is stored. The license and attorney parts
 * are hidden, and sent empty, for personal accounts.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.content.Intent
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.DonwloadSaveImg
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.PictureSelectConfig
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.DataVM
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import kotlinx.android.synthetic.main.activity_data.*

class DataActivity : BaseActivity<DataVM>() {
    override fun GetClass(): Class<DataVM> {
        return DataVM::class.java
    }

    override fun initEventAndView() {
        topBar.setTitle("个人资料")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // Sends whatever paths were last loaded or uploaded. When is_personal == 1, the license
        // and commission paths are replaced by empty strings.
        topBar.addRightTextButton("保存", R.id.save).setOnClickListener {
            model.getEditInformation(
                mContext,
                SPCommon.getInt("id", 1),
                AvatarURL,
                UserName.text.toString(),
                IDCardCode.text.toString(),
                ContactName.text.toString(),
                Phone.text.toString(),
                if (is_personal == 1) "" else licenseURL,
                if (is_personal == 1) "" else CommissionURL
            )
        }
        reset.setText("修改密码")
        model.UploadedImg.observe(
            this,
            Observer {
                // Store the uploaded image path in the slot that started the upload
                if (uploadSlot == Avatar) {
                    AvatarURL = it.src
                    Log.i("TAG--------", AvatarURL)
                } else if (uploadSlot == license1) {
                    licenseURL = it.src
                } else if (uploadSlot == Commission) {
                    CommissionURL = it.src
                }
                // The picker's compressed copy is dropped once its upload has come back.
                PictureFileUtils.deleteAllCacheDirFile(this@DataActivity)
            }
        )

        model.getLessorMine(mContext, SPCommon.getInt("id", -1))
        // The URL fields are seeded with the paths as the server returns them, so saving without
        // picking new images resends the existing ones. The server prefix is added only for
        // display and never stored.
        model.LessorMine.observe(this, Observer {
            GlideHelper.setRoundUrl("http://rental-api.example" + it.litpic, headPhoto)
            AvatarURL = it.litpic
            UserName.setText(it.name)
            IDCardCode.setText(it.card_id)
            ContactName.setText(it.username)
            Phone.setText(it.tel)
            is_personal = it.is_personal
            // A value of 1 hides both document sections; any other value, including the initial
            // -1, shows them.
            if (is_personal == 1) {
                license.visibility = View.GONE
                attorney.visibility = View.GONE
            } else {
                license.visibility = View.VISIBLE
                attorney.visibility = View.VISIBLE
            }
            // When img is null, licenseURL and CommissionURL keep their previous values, which
            // start as empty strings.
            if (it.img != null) {
                GlideHelper.setPsth("http://rental-api.example" + it.img.business_license, licensePhoto)
                GlideHelper.setPsth("http://rental-api.example" + it.img.empower, attorneyPhoto)
                licenseURL = it.img.business_license
                CommissionURL = it.img.empower

            }
        })
        // Any emission on dataNull is taken as a successful save: a toast is shown and the screen
        // closes.
        model.dataNull.observe(this, Observer {
            ToastUtil.show("修改成功")
            finish()
        })
    }
    // These three values are passed to the picker as request codes, and onActivityResult compares
    // requestCode against them.
    private val Avatar = 0
    private val license1 = 1
    private val Commission = 2
    // Which image slot the latest upload belongs to
    private var uploadSlot = Avatar
    var AvatarURL = ""
    var licenseURL = ""
    var CommissionURL = ""
    // Stays -1 until the profile arrives. A save before then therefore includes the license paths,
    // because -1 != 1.
    private var is_personal = -1
    override fun initClick() {
        reset.setOnClickListener { startActivity(ChangePassActivity::class.java) }
        head.setOnClickListener {
            // uploadSlot is set when the picked image's upload starts (onActivityResult), so opening or
            // cancelling another picker meanwhile does not change where that path is stored.
            PictureSelectConfig.OpenImageSelectOne(this, Avatar)
        }
        licensePhoto.setOnClickListener {
            PictureSelectConfig.OpenImageSelectOne(this, license1)
        }
        attorneyPhoto.setOnClickListener {
            PictureSelectConfig.OpenImageSelectOne(this, Commission)
        }
        // The stored entrust value is used as-is when it starts with "http". Otherwise the same
        // server prefix used for images is put in front of it; for example, "/a.jpg" becomes
        // prefix + "/a.jpg".
        powerOfAttorney.setOnClickListener {
            DonwloadSaveImg.donwloadImg(mContext, if (SPCommon.getString("entrust", "")
                    .startsWith("http")
            ) SPCommon.getString("entrust", "") else "http://rental-api.example" +
                    SPCommon.getString("entrust", ""))
        }

    }

    // Only RESULT_OK results are handled, and an empty selection does nothing. Each branch shows
    // the compressed local file at once, records the slot, and then starts the upload.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == Avatar) {
                val mediaList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                if (mediaList.size > 0) {
                    GlideHelper.setRoundPsth(mediaList[0].compressPath, headPhoto)
                    // Set before the upload starts, so the UploadedImg observer stores the
                    // returned path in the field for this slot.
                    uploadSlot = requestCode
                    model.UpLoadImgMsg(mContext, mediaList[0].compressPath)
                }

            } else  if (requestCode == license1) {
                val mediaList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                if (mediaList.size > 0) {
                    GlideHelper.setPsth(mediaList[0].compressPath, licensePhoto)
                    uploadSlot = requestCode
                    model.UpLoadImgMsg(mContext, mediaList[0].compressPath)
                }

            } else  if (requestCode == Commission) {
                val mediaList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                if (mediaList.size > 0) {
                    GlideHelper.setPsth(mediaList[0].compressPath, attorneyPhoto)
                    uploadSlot = requestCode
                    model.UpLoadImgMsg(mContext, mediaList[0].compressPath)
                }

            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_data
    }

    override fun initData() {
    }
}
