/*
 * Handles a lessor profile: it uploads an image file as multipart form data, submits edited
 * profile fields, and loads the profile by member_id. Each method sends one service request
 * through the scheduler and result steps into a CommonSubscriber. It then publishes the parsed
 * bean to its own holder: upload results to UploadedImg, profile data to LessorMine, and the edit
 * result to BaseModel's dataNull. Failures from all three become a BaseException on error, and
 * each method throws NullPointerException for a null Context.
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

class DataVM :BaseModel(){
    var LessorMine= MutableLiveData<LessorMineBean>()
    var UploadedImg= MutableLiveData<uploadImgBean>()
    fun UpLoadImgMsg(context: Context?, url:String){
      // The one-argument URLEncoder.encode uses the platform default charset; the encoded whole
      // path, not just the file name, becomes the form-data filename, while File below still uses
      // the raw path.
      val encodeUrl=URLEncoder.encode(url)//中文转码格式
        val file=File(url)
        // Wraps the file with media type image/jpg whatever its real content. The body is built
        // here, before the Context check, so a null Context still builds it and then throws.
        val id = RequestBody.create(MediaType.parse("image/jpg"), file)
        // Sent as the part named file, with encodeUrl as its filename.
        val file2 = MultipartBody.Part.createFormData("file", encodeUrl, id)
        context?.let {
            addSubscribe(
                api.createService().UpLoadImgMsg(
                        file2
                    )
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(object :
                        CommonSubscriber<uploadImgBean>(it) {
                        override fun _onNext(list:  uploadImgBean) {
                           // The upload result goes to UploadedImg, not LessorMine.
                           UploadedImg.value=list
                        }

                        override fun _onError(code: Int, msg: String) {
                            error.value = BaseException().apply {
                                this.code = code
                                this.msg = msg
                            }
                        }
                    })
            )
        }?:throw  NullPointerException()
    }



    fun getEditInformation(context: Context?,   member_id: Int,
                          litpic: String,
                          name: String,
                          card_id: String,
                          username: String,
                           tel:String,
                           business_license: String,
                          empower: String){
        // All eight arguments go to getEditInformation in declaration order; on success the
        // NullBean list is published to dataNull.
        context?.let {
            addSubscribe(
                api.createService().getEditInformation(member_id,litpic,name,card_id,username,tel,business_license,empower)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(object :
                        CommonSubscriber<List<NullBean>>(it, true) {
                        override fun _onNext(list: List<NullBean>) {
                            dataNull.value = list
                        }

                        override fun _onError(code: Int, msg: String) {
                            error.value = BaseException().apply {
                                this.code = code
                                this.msg = msg
                            }
                        }
                    })
            )
        } ?: throw  NullPointerException()
    }
    /**
     * Fetches the profile for member_id and stores it in LessorMine; an upload does not refresh
     * this holder, so new profile data needs another call here.
     */
    fun getLessorMine(context: Context?,member_id:Int){
        context?.let {
            addSubscribe(
                api.createService().getLessorMine(member_id)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(object :
                        CommonSubscriber<LessorMineBean>(it) {
                        override fun _onNext(list:  LessorMineBean) {
                            LessorMine.value = list
                        }

                        override fun _onError(code: Int, msg: String) {
                            error.value = BaseException().apply {
                                this.code = code
                                this.msg = msg
                            }
                        }
                    })
            )
        } ?: throw  NullPointerException()
    }
}
