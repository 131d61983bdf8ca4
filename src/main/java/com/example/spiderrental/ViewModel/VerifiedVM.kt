/*
 * Handles identity verification: uploading a single image and submitting the verification form.
 * UpLoadImgMsg wraps one local file as a multipart part and posts the parsed result to imgBean.
 * getAuthenticate sends name, card_id, username, tel and the optional business_license and empower
 * values, then reports success on BaseModel's getDataNull LiveData. Errors from both become a
 * BaseException on the shared error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.uploadImgBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

import java.io.File
import java.net.URLEncoder

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class VerifiedVM : BaseModel() {

    //图片上传
    var imgBean: MutableLiveData<uploadImgBean> = MutableLiveData()

    fun UpLoadImgMsg(context: Context?, url:String) {
        // The full path, URL-encoded with the platform default charset, becomes the filename. The
        // part uses the field name file, not the file[] of the multi-image upload.
        val uploadLitPic = URLEncoder.encode(url)
        val litPic = File(url)
        // The file is labeled image/jpg whatever its extension.
        val litRequest = RequestBody.create(MediaType.parse("image/jpg"), litPic)
        val littlePic = MultipartBody.Part.createFormData("file", uploadLitPic, litRequest)
        val rxSubscribe = api.createService()
            .UpLoadImgMsg(littlePic)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<uploadImgBean>(context!!) {
                override fun _onNext(list: uploadImgBean) {
                    imgBean.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    getError().value = exception
                }
            })
        addSubscribe(rxSubscribe)
    }

    /**
     * business_license and empower are nullable and passed through unchanged. The other fields are
     * forwarded as given, with no checks here.
     */
    fun getAuthenticate(context: Context?,member_id:String,name:String,card_id:String,username:String,tel:String,business_license:String?,empower:String?) {
        val rxSubscribe = api.createService()
            .getAuthenticate(member_id,name,card_id,username,tel,business_license,empower)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
                override fun _onNext(list: List<NullBean>) {
                    getDataNull().value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    getError().value = exception
                }
            })
        addSubscribe(rxSubscribe)
    }

}
