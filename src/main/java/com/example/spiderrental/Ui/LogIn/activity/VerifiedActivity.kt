/*
 * Collects real-name details and, for a company lessor only, a business licence and
 * power-of-attorney image, then sends them through VerifiedVM. Each picked image is previewed with
 * Glide and uploaded with UpLoadImgMsg. The flag field decides which view shows the image and
 * which field the returned src fills. When dataNull emits, certified is stored as 2 and the screen
 * closes, opening MemberActivity first if vip is 0.
 */
package com.example.spiderrental.Ui.LogIn.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.view.View
import com.bumptech.glide.Glide
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.activity.MemberActivity
import com.example.spiderrental.Util.DonwloadSaveImg
import com.example.spiderrental.Util.PictureSelectConfig
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.VerifiedVM
import com.example.spiderrental.aop.annotation.Permission
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import kotlinx.android.synthetic.main.activity_verified.*
import org.jetbrains.anko.textColor

//申请实名认证页面
class VerifiedActivity : BaseActivity<VerifiedVM>(){
    override fun GetClass(): Class<*> {
        return VerifiedVM::class.java;
    }
    var lessee =true
    var company=false
    /**
     * True while the power-of-attorney image is being chosen, false for the business licence; read
     * by both onActivityResult and the imgBean observer.
     */
    var flag=false
    /**
     * Stays empty until an upload reply arrives; company lessors cannot submit while either image
     * field is empty.
     */
    var business_license=""
    var empower=""
    override fun initEventAndView() {
        topBar.setTitle("实名认证")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // Both extras are required: `extras!!` throws if the activity is started without any.
        // Callers put "lesson" = is lessor; lessee is its opposite, as in RegisterActivity.
        lessee=!intent.extras!!.getBoolean("lesson")
        company=intent.extras!!.getBoolean("company")
        // Example: lesson=true and company=true give lessee=false, so both image rows are shown;
        // every other combination hides flexibleView.
        if(!lessee&&company){
            businessLicense.setText("营业执照")
            powerOfAttorney.setText("授权委托书")
            powerOfAttorney.setDetailText("下载委托书模板")
            powerOfAttorney.detailTextView.apply {
                textColor=Color.parseColor("#ffffbb13")
            }
            flexibleView.visibility=View.VISIBLE
        }else{
            flexibleView.visibility=View.GONE
        }
    }

    override fun initData() {
        model.imgBean.observe(this,{
            if(flag){
                // Whichever value flag holds when the reply arrives picks the field that gets the
                // URL.
                empower=it.src
            }else{
                business_license=it.src
            }
        })
        model.dataNull.observe(this,{
            // A missing vip key reads as -1, so MemberActivity opens only for a stored 0.
            if(SPCommon.getInt("vip",-1)==0){
                mContext.startActivity(Intent(mContext,MemberActivity::class.java).putExtra("Vip",0))
            }
            SPCommon.setInt("certified",2)
            finish()
        })
    }

    override fun initClick() {
        businessLicenseImg.setOnClickListener {
            flag=false
            openGallery()
        }
        powerOfAttorneyImg.setOnClickListener {
            flag=true
            openGallery()
        }
        powerOfAttorney.detailTextView.setOnClickListener {
            // A stored entrust value starting with http is used as is; otherwise it is appended to
            // the host prefix, so "/a.jpg" becomes prefix plus "/a.jpg".
            DonwloadSaveImg.donwloadImg(mContext, if(SPCommon.getString("entrust","").startsWith("http")) SPCommon.getString("entrust","") else "http://rental.example"+SPCommon.getString("entrust",""))
        }
        submit.setOnClickListener {
            // Checks run in field order and stop at the first empty one, showing only its toast.
            if(realName.text.isEmpty()){ToastUtil.show("请输入姓名");return@setOnClickListener}
            if(idCard.text.isEmpty()){ToastUtil.show("请输入身份证号码");return@setOnClickListener}
            if(name.text.isEmpty()){ToastUtil.show("请输入联系人姓名");return@setOnClickListener}
            if(phone.text.isEmpty()){ToastUtil.show("请输入联系人手机号");return@setOnClickListener}
            if(!lessee&&company){
                if(business_license.isEmpty()){ToastUtil.show("请上传营业执照");return@setOnClickListener}
                if(empower.isEmpty()){ToastUtil.show("请上传授权委托书");return@setOnClickListener}
                // The user id comes from SPCommon and is sent as "-1" if none was saved.
                model.getAuthenticate(this,SPCommon.getInt("id",-1).toString(),realName.text.toString(),idCard.text.toString(),name.text.toString(),phone.text.toString(),business_license,empower)
            }else{
                // Other accounts send null for both image arguments.
                model.getAuthenticate(this,SPCommon.getInt("id",-1).toString(),realName.text.toString(),idCard.text.toString(),name.text.toString(),phone.text.toString(),null,null)
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_verified;
    }
    @Permission(permissions = [Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA])
    fun openGallery(){
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).imageEngine(PictureSelectConfig.GLIDE).maxSelectNum(1).selectionMode(PictureConfig.SINGLE)
            .previewImage(false).forResult(PictureConfig.CHOOSE_REQUEST)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // maxSelectNum(1) with single mode means index 0 is the only picked image.
        if(resultCode == RESULT_OK&&requestCode==PictureConfig.CHOOSE_REQUEST){
            val selectPhoto = PictureSelector.obtainMultipleResult(data)
            Glide.with(mContext).load(selectPhoto[0].path).into(
                if(flag) powerOfAttorneyImg
                else businessLicenseImg
            )
            val photoPath = selectPhoto[0].path
            model.UpLoadImgMsg(mContext,photoPath)
        }
    }
}
