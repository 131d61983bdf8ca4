/*
 * Uploads an avatar image, edits the member's profile and loads the data for the member's own
 * page. The upload turns a local path into a multipart part and stores the server's reply in
 * UploadedImg. Nothing here connects that reply to the `litpic` value the edit sends; the caller
 * supplies both. Successes go to UploadedImg, `dataNull` or LessorMine, and failures of all three
 * calls become a BaseException on `error`.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorMineBean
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

class MyInformVM : BaseModel() {
    //我的页面信息
    var LessorMine: MutableLiveData<LessorMineBean> = MutableLiveData()
    var UploadedImg: MutableLiveData<uploadImgBean> = MutableLiveData()
    /**
     * 上传头像
     *
     */
    fun UpLoadImgMsg(
        context: Context?,
        url: String
    ) {
        // The one-argument URLEncoder.encode uses the platform default charset and encodes the
        // whole path, so `/sdcard/a b.jpg` becomes the file name `%2Fsdcard%2Fa+b.jpg`.
        val name = URLEncoder.encode(url)
        val file =
            File(url)
        // OkHttp reads the file only when the body is written, so a missing or unreadable path
        // fails during the upload, not on this line. The content type is image/jpg whatever the
        // file's real format.
        val CompressRequestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
        // The part goes out under the form field `file`, with the encoded path as its file name.
        val part = MultipartBody.Part.createFormData("file", name, CompressRequestBody)

        // This subscriber is built without the `true` argument that the edit call passes, so the
        // two calls construct CommonSubscriber differently.
        val addSubscribe = api.createService()
            .UpLoadImgMsg(part)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<uploadImgBean>(context!!) {
                override fun _onNext(response: uploadImgBean) {
                    UploadedImg.value = response
                }

                override fun _onError(
                    code: Int,
                    message: String
                ) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.value = baseException
                }
            })

        addSubscribe(addSubscribe)
    }

    /**
     * 编辑个人信息
     * @param context
     * @param member_id 用户id
     * @param tel 电话号码
     * @param mail 邮箱
     */
    fun getEditInformationLessee(
        context: Context?,
        member_id: Int,
        litpic: String,
        name: String,
        tel: String,
        mail : String,
        card_id : String
    ) {
        // Every field is sent on each edit, so a caller changing only one value still has to
        // supply values for all the others.
        val addSubscribe = api.createService()
            .getEditInformationLessee(member_id, litpic, name,tel,mail,card_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!,true)
            {
                override fun _onNext(response: List<NullBean>) {
                    dataNull.value = response
                }

                override fun _onError(
                    code: Int,
                    message: String
                ) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.value = baseException
                }
            })

        addSubscribe(addSubscribe)
    }

    /**
     * 我的页面
     * @param context
     * @param member_id 用户id
     */
    fun getLessorMine(
        context: Context?,
        member_id: Int
    ) {
        val addSubscribe = api.createService()
            .getLessorMine(member_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<LessorMineBean>(context!!)
            {
                override fun _onNext(response: LessorMineBean) {
                    // Each load replaces the whole page bean; earlier data is not merged.
                    LessorMine.value = response
                }

                override fun _onError(
                    code: Int,
                    message: String
                ) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.value = baseException
                }
            })

        addSubscribe(addSubscribe)
    }
}
