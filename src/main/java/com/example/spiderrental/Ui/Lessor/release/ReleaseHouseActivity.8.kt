package com.example.spiderrental.Ui.Lessor.release

import android.util.Log
import android.widget.EditText
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.View.UpDataDialog
import com.example.spiderrental.ViewModel.ReleaseHouseVM
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView

// This excerpt holds the upload of a house video to Alibaba OSS and the submit of the
// release or edit form once the upload has succeeded. It uses these members declared elsewhere:
// val model: ReleaseHouseVM
// val highlightsList: String
// val deployList: String
// val house_type: Int
// val house_city: Int
// val house_apartment: Int
// val house_pay: Int
// val house_dir: Int
// val house_ren: Int
// val isCollect: Int
class ReleaseHouseActivity : BaseActivity<ReleaseHouseVM>() {

    private var Date: String? = null
    private var FileName: String? = null
    private var loadingDialog: UpDataDialog? = null

    //声明一个oss
    private var oss: OSS? = null

    var imageMain = "http://static.example/upload/20200314/4e833eebf85a9071f4ad7bf0fb4a47b4.png"
    var imageOther = "http://static.example/upload/20200314/4e833eebf85a9071f4ad7bf0fb4a47b4.png"
    var videoPath = ""
    private var OSS_END_POINT = "oss-cn-qingdao.aliyuncs.com"
    private var OSS_BUCKET_NAME = "rental-media"
    private val Tag: String

    /**
     * 通过OSSAsyncTask上传文件到阿里云，
     * 上传成功后根据页面类型提交发布或编辑接口
     */
    fun uploadFile(bucketName: String, objectKey: String, uploadFilePath: String) {

        // 构造上传请求。
        val put = PutObjectRequest(bucketName, objectKey, uploadFilePath)
        // 文件元信息的设置是可选的。
        val metadata = ObjectMetadata()
        // 设置Content-Type。
        metadata.contentType = "video/mp4"
        put.metadata = metadata

// 开启计算文件CRC64校验值。
        put.setCRC64(OSSRequest.CRC64Config.YES)

// 是否验证签名，false表示不需要验证
        put.setIsAuthorizationRequired(false)

        // 设置上传进度回调
        put.progressCallback = object : OSSProgressCallback<PutObjectRequest> {
            override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {

                if (loadingDialog != null)
                    loadingDialog?.setProgress((100 * currentSize / totalSize.toInt()).toInt())
                Log.d(
                    Tag,
                    "currentSize: " + currentSize + " totalSize: " + totalSize + "      a" + (100 * currentSize / totalSize.toInt()).toInt()
                )
            }
        }
        // 异步上传。
        oss!!.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest?, PutObjectResult?> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                Log.d(Tag, "uploadSuccess")

                ///文件的绝对路径地址
                videoPath = "http://$OSS_BUCKET_NAME.$OSS_END_POINT/videos/$Date/$FileName"

                Log.d(Tag, "onSuccess: $videoPath")

                if (intent.extras == null) { //判断是发布页面还是编辑界面需要不同的接口

                    //发布界面
                    model.getRelease(
                        mContext,
                        SPCommon.getInt("id", -1),
                        house_type.toString(),
                        findViewById<EditText>(R.id.name).text.toString(),
                        findViewById<EditText>(R.id.phone).text.toString(),
                        house_city.toString(),

                        findViewById<QMUICommonListItemView>(R.id.communityName).detailText.toString(),

                        findViewById<EditText>(R.id.number).text.toString(),
                        house_apartment.toString(),

                        findViewById<EditText>(R.id.WhereaboutsLevel).text.toString(),
                        findViewById<EditText>(R.id.AllLevel).text.toString(),
                        findViewById<EditText>(R.id.ConstructionArea).text.toString(),
                        findViewById<EditText>(R.id.Rent).text.toString(),
                        isCollect.toString(),
                        findViewById<EditText>(R.id.deposit).text.toString(),
                        house_pay.toString(),
                        house_dir.toString(),
                        house_ren.toString(),
                        findViewById<EditText>(R.id.viewingTime).text.toString(),

                        highlightsList,
                        findViewById<EditText>(R.id.textTlt).text.toString(),
                        imageMain,
                        videoPath,
                        imageOther,

                        deployList,
                        findViewById<EditText>(R.id.descTxt).text.toString()
                    )

                } else {

                    //编辑界面
                    model.getEdit(
                        mContext,
                        SPCommon.getInt("id", -1),
                        intent.extras!!.getInt("id"),
                        house_type.toString(),
                        findViewById<EditText>(R.id.name).text.toString(),
                        findViewById<EditText>(R.id.phone).text.toString(),
                        house_city.toString(),

                        findViewById<QMUICommonListItemView>(R.id.communityName).detailText.toString(),

                        findViewById<EditText>(R.id.number).text.toString(),
                        house_apartment.toString(),

                        findViewById<EditText>(R.id.WhereaboutsLevel).text.toString(),
                        findViewById<EditText>(R.id.AllLevel).text.toString(),
                        findViewById<EditText>(R.id.ConstructionArea).text.toString(),
                        findViewById<EditText>(R.id.Rent).text.toString(),
                        isCollect.toString(),
                        findViewById<EditText>(R.id.deposit).text.toString(),
                        house_pay.toString(),
                        house_dir.toString(),
                        house_ren.toString(),
                        findViewById<EditText>(R.id.viewingTime).text.toString(),
                        highlightsList,
                        findViewById<EditText>(R.id.textTlt).text.toString(), imageMain,
                        videoPath, imageOther,
                        deployList,
                        findViewById<EditText>(R.id.descTxt).text.toString()
                    )

                }

            }

            override fun onFailure(
                request: PutObjectRequest?,
                clientException: ClientException?,
                serviceException: ServiceException?
            ) {
                // 请求异常。
                try {
                    Log.d(Tag, serviceException.toString())
                } catch (e: Exception) {
                    Log.d(Tag, "上传失败")

                }

                if (clientException != null) {
                    // 本地异常如网络异常等。
                    clientException.printStackTrace()
                }

                Log.d(Tag, "ErrorCode=" + serviceException?.errorCode)
                Log.d(Tag, "RequestId=" + serviceException?.requestId)
                Log.d(Tag, "HostId=" + serviceException?.getHostId())
                Log.d(Tag, "RawMessage=" + serviceException?.getRawMessage())
            }
        })
    }

}
