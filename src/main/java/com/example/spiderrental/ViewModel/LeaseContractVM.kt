/*
 * Requests a lease contract preview and uploads a lessee's signature image for a contract, turning
 * each server reply into LiveData that a screen can observe. Each method builds its request
 * through api.createService(), applies RxUtil's scheduler and result transformers, and registers
 * the subscription with the inherited addSubscribe. Successful results go to LeaseContractBeans or
 * UrlBeans. A failure from either call is wrapped in a BaseException and posted to the shared
 * error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LeaseContractBean
import com.example.spiderrental.Bean.UrlBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

import java.io.File
import java.net.URLEncoder

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class LeaseContractVM : BaseModel() {

    var LeaseContractBeans = MutableLiveData<List<LeaseContractBean>>()

    /**
     * The context is force-unwrapped, so a null context throws NullPointerException before any
     * request is made. Unlike the upload below, this subscriber is built with an extra true flag.
     */
    fun getPreviewContract( context: Context?,contract_id: Int) {


        addSubscribe(api.createService().getPreviewContract(contract_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<LeaseContractBean>>(context!!, true) {
                override fun _onNext(list: List<LeaseContractBean>) {
                    LeaseContractBeans.setValue(list)
                }

                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.setValue(baseException)

                }
            }))
    }

    var UrlBeans = MutableLiveData<UrlBean>()
    /**
     * The url parameter is a local file path: it is read as the image body and also encoded into
     * the part's file name.
     */
    fun getLesseeSignAContract( context: Context?,    member_id : String , id :String , url :String) {

        // The new val shadows the parameter of the same name. Its right-hand side still reads the
        // String parameter, because a val is not in scope inside its own initializer.
        val member_id = RequestBody.create(MediaType.parse("text/plain"), member_id)      //先上传文字类型的参数——member_id
        val id = RequestBody.create(MediaType.parse("text/plain"), id)      //先上传文字类型的参数——id
        val img = File(url)
        // Every reserved character is percent-encoded, so a path like /a b.jpg is sent as the file
        // name %2Fa+b.jpg.
        val encode = URLEncoder.encode(url)            //对文件路径进行编码操作
        val requestFile = RequestBody.create(MediaType.parse("image/jpg"), img)  //得到文件的请求实体
        val file = MultipartBody.Part.createFormData("file", encode, requestFile)  // key 必须要和后台一致


        addSubscribe(api.createService().getLesseeSignAContract(member_id,id,file)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<UrlBean>(context!!) {
                override fun _onNext(list: UrlBean) {
                    UrlBeans.setValue(list)
                }

                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.setValue(baseException)

                }
            }))
    }


}
