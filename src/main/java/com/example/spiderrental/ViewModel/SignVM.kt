/*
 * Uploads a signed contract image as a multipart request carrying member_id, id and the image
 * file. The two ids go as text/plain parts, and the file at the given path goes as an image/jpg
 * part named file. The response then follows the same pipeline as the other view models, setting
 * dataNull on success or error with a BaseException.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

import java.io.File
import java.net.URLEncoder

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SignVM : BaseModel() {

    fun getSignAContract(context: Context?, member_id: String, id: String, url: String) {
        // These vals shadow the String parameters, so from here on member_id and id refer to the
        // RequestBody parts.
        val member_id = RequestBody.create(MediaType.parse("text/plain"), member_id)
        val id = RequestBody.create(MediaType.parse("text/plain"), id)
        // The encoded path becomes the multipart filename while the raw path is what File opens,
        // so a path such as a/b.jpg is sent with the filename a%2Fb.jpg.
        var str = URLEncoder.encode(url)
        val file = File(url)
        val requestFile =
            RequestBody.create(MediaType.parse("image/jpg"), file)
        val body =
            MultipartBody.Part.createFormData("file", str, requestFile)



        var subscribe = api.createService().getSignAContract(member_id, id, body)
            .compose(RxUtil.rxSchedulerHelper<List<NullBean>>())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
                override fun _onNext(list: List<NullBean>) {
                    dataNull.value = list
                }

                override fun _onError(code: Int, message: String) {
                    var e = BaseException()
                    e.code = code
                    e.msg = message
                    error.value = e
                }
            })
        addSubscribe(subscribe!!)
    }

}
