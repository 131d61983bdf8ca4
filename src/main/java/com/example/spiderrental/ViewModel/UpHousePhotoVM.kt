/*
 * Uploads house photos and resubmits supplementary materials. UpLoadImgMsgs turns local file paths
 * into multipart parts and posts the parsed upload result to uploadedImgs. getAdditionalMaterials
 * sends a litpic string with the member and record ids, and reports success on BaseModel's
 * getDataNull LiveData. Both route failures into a BaseException on the shared error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.uploadImgBeans
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

import java.io.File
import java.net.URLEncoder
import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UpHousePhotoVM : BaseModel() {
    //图片上传
    var uploadedImgs: MutableLiveData<uploadImgBeans> = MutableLiveData()

    /**
     * Each entry is treated as a local file path. An empty list still sends a request, just with
     * no parts.
     */
    fun UpLoadImgMsgs(context: Context?, url: ArrayList<String>) {
        val listImgData = mutableListOf<MultipartBody.Part>()
        var i = 0
        while (i < url.size) {
            // The whole path is URL-encoded with the platform default charset and used as the
            // part's filename, so /sdcard/a.jpg is sent as %2Fsdcard%2Fa.jpg.
            val item = URLEncoder.encode(url[i])
            val listImg = url[i]
            val listVideo = File(listImg)
            // Every part is labeled image/jpg, and all parts share the form field name file[], in
            // the same order as url.
            val listRequest = RequestBody.create(MediaType.parse("image/jpg"), listVideo)
            val listPic = MultipartBody.Part.createFormData("file[]", item, listRequest)
            listImgData.add(listPic)
            i++
        }
        val rxSubscribe = api.createService()
            .UpLoadImgMsgs(listImgData)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<uploadImgBeans>(context!!, true) {
                override fun _onNext(list: uploadImgBeans) {
                    uploadedImgs.value = list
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

    //重新上传补充资料
    fun getAdditionalMaterials(context: Context?, member_id: Int, id:Int,litpic: String) {
        val rxSubscribe = api.createService()
            .getAdditionalMaterials(member_id,id,litpic)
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
