/*
 * Lets the member view and edit their profile: it loads the profile into the form, lets them pick
 * and upload a new avatar, and posts the edited fields to the real-name endpoint. HeadPsUrl is the
 * shared state. It starts from the cached litpic, the loaded profile overwrites it, and a finished
 * upload overwrites it again. Save sends whatever value it holds at that moment. The picker result
 * arrives in onActivityResult, which shows a local preview and starts the upload. The save
 * response comes back through sendSuccessResultCallback, because this class passes itself as the
 * RequestSuccess for request 1001.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer

import com.example.spiderrental.Bean.PersonalInformationBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.activity.ChangePassActivity
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.PictureSelectConfig
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.MyInformVM
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.tools.PictureFileUtils

import kotlinx.android.synthetic.main.activity_my_information.*

class MyInformationActivity : BaseActivity<MyInformVM>(), BaseActivity.RequestSuccess {
    override fun getLayoutId(): Int {
        return R.layout.activity_my_information
    }

    override fun initClick() {
        // Avatar is used as the request code, so onActivityResult can tell this picker result
        // apart.
        ActivityMyInformationRlHeadPs.setOnClickListener {
            PictureSelectConfig.OpenImageSelectOne(this, Avatar)
        }
        ActivityMyInformationRlPassword.setOnClickListener {
            startActivity(ChangePassActivity::class.java)
        }
    }

    override fun initData() {
        model.LessorMine.observe(this, Observer {
            // The stored litpic is appended to the backend host only for display. HeadPsUrl keeps
            // the unprefixed value that save sends back.
            GlideHelper.setRoundUrl("http://backend.example" + it.litpic, ActivityMyInformationHeadPs)
            ActivityMyInformationUserName.setText(it.name)
            ActivityMyInformationEmail.setText(it.mail)
            ActivityMyInformationPhone.setText(it.tel)
            ActivityMyInformationCardId.setText(it.card_id)
            // This replaces the cached value from initEventAndView with the server's current
            // avatar path.
            HeadPsUrl = it.litpic
        })
    }

    override fun GetClass(): Class<*> {
        return MyInformVM::class.java
    }

    // Request code 0 for the avatar picker, matched in onActivityResult.
    private var Avatar = 0
    private val license = 1
    private val Commission = 2
    // The avatar path sent as litpic on save. An empty value blocks saving.
    var HeadPsUrl: String = ""
    override fun initEventAndView() {
        // Seeding from the cache lets a member with a stored avatar pass the avatar check before
        // the profile has loaded.
        HeadPsUrl = SPCommon.getString("litpic","")
        findViewById<MyToolBar>(R.id.toolBar).setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("个人资料").setBackFinish().setRight("保存", View.OnClickListener {
            // Checks run in order, and the first empty field stops the save with its own toast.
            if (HeadPsUrl.isEmpty()){
                ToastUtil.show("请选择头像")
                return@OnClickListener
            }
            if (ActivityMyInformationUserName.text.isEmpty()){
                ToastUtil.show("请输入昵称")
                return@OnClickListener
            }
            if (ActivityMyInformationPhone.text.isEmpty()){
                ToastUtil.show("请输入手机号码")
                return@OnClickListener
            }
            if (ActivityMyInformationEmail.text.isEmpty()){
                ToastUtil.show("请输入邮箱")
                return@OnClickListener
            }
            if (ActivityMyInformationCardId.text.isEmpty()){
                ToastUtil.show("请输入身份证号")
                return@OnClickListener
            }
            // With no stored id, member_id is sent as "-1".
            map["member_id"] = SPCommon.getInt("id", -1).toString()
            map["litpic"] = HeadPsUrl
            map["name"] = ActivityMyInformationUserName.text.toString()
            map["tel"] = ActivityMyInformationPhone.text.toString()
            map["mail"] = ActivityMyInformationEmail.text.toString()
            map["card_id"] = ActivityMyInformationCardId.text.toString()
            // The response is routed to sendSuccessResultCallback with request code 1001.
            Post("http://backend.example/index/reg/real_name", 1001, map, this)
        })
        // Server path of the uploaded avatar image
        // The picker's compressed copy is dropped once its upload has come back.
        model.UploadedImg.observe(this, Observer {
            // From here on, save sends the uploaded server path instead of the previous avatar. A
            // save made before this fires still sends the old path.
            HeadPsUrl = it.src
            PictureFileUtils.deleteAllCacheDirFile(this)
        })
        // This fills the LessorMine observer registered in initData.
        model.getLessorMine(mContext, SPCommon.getInt("id",-1))
    }

    @Override
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // mContext is pointed at this activity before it is handed to the upload call.
        mContext = this
        // A cancelled picker changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Avatar) {
                val localMedia = PictureSelector.obtainMultipleResult(data)
                // Only the first selected item is used, and an empty result is ignored.
                if (localMedia.size > 0) {
                    // The compressed local file is shown at once as a preview, while HeadPsUrl
                    // stays unchanged until UploadedImg emits.
                    GlideHelper.setRoundPsth(localMedia[0].compressPath, ActivityMyInformationHeadPs)
                    model.UpLoadImgMsg(mContext, localMedia[0].compressPath)
                    Log.i("TAG--------", localMedia[0].compressPath)

                }
            }

        }
    }

    @Override
    override fun sendSuccessResultCallback(requestCode: Int, dataJson: String) {
        Log.i("TAG-----------",dataJson)
        var mBean = Gson().fromJson(dataJson, PersonalInformationBean::class.java)
        // Code 1 means saved and closes the screen. Any other code shows the server's msg and
        // keeps the form open.
        if (mBean.code == 1) {
            ToastUtil.show("保存成功")
            finish()
        } else {
            ToastUtil.show(mBean.msg)
        }
    }
}
