package com.example.spiderrental.Ui.Lessor.release

import com.alibaba.sdk.android.oss.OSS
import com.example.spiderrental.Bean.AreaBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Ui.Lessor.release.Adapter.DeployAdapter
import com.example.spiderrental.View.UpDataDialog
import com.example.spiderrental.ViewModel.ReleaseHouseVM
import java.lang.annotation.Annotation
import java.util.ArrayList
import java.util.Date
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * Screen for publishing a house listing. Its ViewModel type comes from GetClass below.
 */
class ReleaseHouseActivity : BaseActivity<ReleaseHouseVM>() {
    /**
     * These lateinit values must be assigned before they are read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var FileName: String
    private lateinit var Date: String
    private lateinit var OSS_SECURITY_TOKEN: String
    private lateinit var OSS_ACCESS_KEY_SECRET: String
    private lateinit var OSS_ACCESS_KEY_ID: String
    var adapter = OtherAdapter()
    var array = ArrayList<String>()
    var arrayNew = ArrayList<String>()

    var IsmainImg = false//主图
    var IsImgs = false//其他图片
    var Isvideo = false//视频
    var IsHighlights = false//亮点配置
    var IsDeploy = false//家具配置
    var ArrayDeploy = ArrayList<HomeTypeBean>()//家具数据源
    var ArrayHighlights = ArrayList<HomeTypeBean>()//亮点数据源
    internal var AreaBeans: ArrayList<AreaBean> = ArrayList()

    var ConfigurationArray = ArrayList<ImgText>()
    var configurationAdapter = DeployAdapter()
    private lateinit var loadingDialog: UpDataDialog
    private lateinit var oss: OSS
    var HighlightsList: String = ""//亮点
    var DeployList: String = ""//配置
    var ImagsOlder: String = ""//其他图片的值

    //房屋类型
    var house_type = -1

    //房屋城市
    var house_city = -1

    //房屋公寓
    var house_apartment = -1

    //支付方式
    var house_pay = -1

    //房屋朝向
    var house_dir = -1

    var house_ren = -1

    //是否收藏
    var IsCollect = -1

    //默认无视频
    var videoPathIsNo = ""
    /**
     * The main image and the other images start from the same URL until each one is replaced.
     */
    var imageMain = "http://images.example/upload/20200314/4e833eebf85a9071f4ad7bf0fb4a47b4.png"//主图
    var imageOther = "http://images.example/upload/20200314/4e833eebf85a9071f4ad7bf0fb4a47b4.png"//其他图片
    var videoPath = ""
    private var OSS_END_POINT = "oss-cn-qingdao.aliyuncs.com"
    private var OSS_BUCKET_NAME = "example-videos"
    private val Tag = "shangchuan"



    /**
     * AspectJ static join point parts for the three picker methods. They are built once, when the
     * companion is initialized, so they exist before any of those methods first runs.
     */
    companion object {
        private var ajcTjp0: JoinPoint.StaticPart? = null
        private var ajcAnno0: Annotation? = null

        private var ajcTjp1: JoinPoint.StaticPart? = null
        private var ajcAnno1: Annotation? = null

        private var ajcTjp2: JoinPoint.StaticPart? = null
        private var ajcAnno2: Annotation? = null

        init {
            ajcPreClinit()
        }

        private fun ajcPreClinit() {
            // The factory is keyed to this file and class. Each signature gives the method name,
            // class, parameter types and names, and return type. Only openMultiImg takes a
            // parameter, an int named count.
            val factory = Factory("ReleaseHouseActivity.kt", ReleaseHouseActivity::class.java)
            ajcTjp0 = factory.makeSJP(
                "method-execution", factory.makeMethodSig(
                    "12", "openSingleVideo",
                    "com.example.spiderrental.Ui.Lessor.release.ReleaseHouseActivity", "", "", "", "void"
                ), 504
            )
            ajcTjp1 = factory.makeSJP(
                "method-execution", factory.makeMethodSig(
                    "12", "openSingleImg",
                    "com.example.spiderrental.Ui.Lessor.release.ReleaseHouseActivity", "", "", "", "void"
                ), 513
            )
            ajcTjp2 = factory.makeSJP(
                "method-execution", factory.makeMethodSig(
                    "12", "openMultiImg",
                    "com.example.spiderrental.Ui.Lessor.release.ReleaseHouseActivity", "int", "count", "", "void"
                ), 518
            )
        }
    }

    /**
     * Kept equal to the type argument ReleaseHouseVM given to BaseActivity.
     */
    protected override fun GetClass(): Class<*>{
        return ReleaseHouseVM::class.java
    }
}
