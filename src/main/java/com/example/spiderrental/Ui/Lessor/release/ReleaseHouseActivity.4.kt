package com.example.spiderrental.Ui.Lessor.release

import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Bean.ListingDetailsBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.TimeHepler
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.UpDataDialog
import com.example.spiderrental.ViewModel.ReleaseHouseVM
import com.google.android.flexbox.FlexboxLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import java.util.ArrayList

/**
 * Screen for publishing a new listing, or for editing one when the intent carries an "id" extra.
 */
class ReleaseHouseActivity : BaseActivity<ReleaseHouseVM>() {
    private var oss: OSS? = null
    private var loadingDialog: UpDataDialog? = null
    /**
     * When true, submission waits for the video upload instead of sending the form directly.
     */
    var isvideo = false
    var IsHighlights = false
    var IsDeploy = false
    var arrayDeploy = ArrayList<HomeTypeBean>()
    var arrayHighlights = ArrayList<HomeTypeBean>()
    var configurationArray = ArrayList<ImgText>()
    var deployList = ""

    // 房间亮点选中项
    var highlightsList = ""
    var IsCollect = -1 // 收押金判断  1是收  2是不收
    /**
     * -1 means nothing has been chosen yet. The values are sent as their toString text, so an
     * unset field goes out as "-1".
     */
    var house_type = -1
    var house_apartment = -1
    var house_city = -1
    var house_pay = -1
    var house_dir = -1
    var house_ren = -1
    /**
     * Backs the picture grid in edit mode. The last element is the empty add-picture cell.
     */
    val array = ArrayList<String>()
    var adapter = OtherAdapter()
    var configurationAdapter = DialogAdapter()
    /**
     * Placeholder image URL used until an upload result or the saved listing replaces it.
     */
    var imageMain = "http://rental.example/upload/20200314/4e833eebf85a9071f4ad7bf0fb4a47b4.png"
    var imageOther = "http://rental.example/upload/20200314/4e833eebf85a9071f4ad7bf0fb4a47b4.png"
    var videoPath = ""
    var videoPathIsNo = ""
    private var outputVideoPath = ""
    private var whetherDynamic = false // 是否动态加载
    private var OSS_END_POINT = "oss-cn-qingdao.aliyuncs.com"
    private var OSS_BUCKET_NAME = "duzhi-videos"
    private var OSS_SECURITY_TOKEN: String? = null
    private var OSS_ACCESS_KEY_ID: String? = null
    private var OSS_ACCESS_KEY_SECRET: String? = null
    private var Date: String? = null
    private var FileName: String? = null
    /**
     * Builds one highlight chip. The colour group is chosen by the tag name. A selected chip has
     * white text, the select background and a 25x25 corner image at the top right. The click
     * handler restores colours using the same name table, so the two when blocks must list the
     * same names.
     */
    fun createNewFlexItemTextView(homeTypeBean: HomeTypeBean): View {
        val frameLayout = FrameLayout(mContext)
        val textView = TextView(frameLayout.context)
        textView.text = homeTypeBean.name
        textView.textSize = 12f
        textView.setPadding(30, 15, 30, 15)
        val image = ImageView(textView.context)
        val name = homeTypeBean.name
        when (name) {
            "男", "生活方便", "有电梯" -> {
                image.setImageResource(R.drawable.label_diany)
                textView.setTextColor(Color.parseColor("#4D92F5"))
                textView.setBackgroundResource(R.drawable.label_blue)
            }
            "全屋监控", "停车便利", "采光不错" -> {
                image.setImageResource(R.drawable.label_diann)
                textView.setTextColor(Color.parseColor("#DE493F"))
                textView.setBackgroundResource(R.drawable.label_red)
            }
            "全新装修", "楼层高", "视野广" -> {
                image.setImageResource(R.drawable.label_dianf)
                textView.setTextColor(Color.parseColor("#FF7626"))
                textView.setBackgroundResource(R.drawable.label_orange)
            }
            else -> {
                textView.setTextColor(Color.parseColor("#1A1A1A"))
                textView.setBackgroundResource(R.drawable.label)
            }
        }
        val layoutParamsImage = FrameLayout.LayoutParams(25, 25)
        layoutParamsImage.gravity = Gravity.TOP or Gravity.RIGHT
        if (homeTypeBean.selected) {
            textView.setTextColor(Color.parseColor("#FFFFFF"))
            textView.setBackgroundResource(R.drawable.label_select)
            frameLayout.addView(image, layoutParamsImage)
        }
        val flexboxLayoutParams = FlexboxLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        val dynamic = 5
        // Chips built while whetherDynamic is set get a top-left margin of 15 and 20. Otherwise
        // they get 5 on every side.
        if (whetherDynamic) {
            flexboxLayoutParams.setMargins(15, 20, 0, 0)
        } else {
            flexboxLayoutParams.setMargins(dynamic, dynamic, dynamic, dynamic)
        }
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        frameLayout.addView(textView, layoutParams)
        frameLayout.layoutParams = flexboxLayoutParams
        // The view id is the bean id, so a chip can be found by its id.
        textView.id = homeTypeBean.id
        // Tapping toggles selected on the bean itself. The bean list, not the views, therefore
        // holds the user's choice.
        textView.setOnClickListener {
            if (!homeTypeBean.selected) {
                textView.setBackgroundResource(R.drawable.label_select)
                frameLayout.addView(image, layoutParamsImage)
                textView.setTextColor(Color.parseColor("#FFFFFF"))
                homeTypeBean.selected = true
            } else {
                frameLayout.removeView(image)
                val name = homeTypeBean.name
                when (name) {
                    "男", "生活方便", "有电梯" -> {
                        textView.setTextColor(Color.parseColor("#4D92F5"))
                        textView.setBackgroundResource(R.drawable.label_blue)
                    }
                    "全屋监控", "停车便利", "采光不错" -> {
                        textView.setTextColor(Color.parseColor("#DE493F"))
                        textView.setBackgroundResource(R.drawable.label_red)
                    }
                    "全新装修", "楼层高", "视野广" -> {
                        textView.setTextColor(Color.parseColor("#FF7626"))
                        textView.setBackgroundResource(R.drawable.label_orange)
                    }
                    else -> {
                        textView.setTextColor(Color.parseColor("#1A1A1A"))
                        textView.setBackgroundResource(R.drawable.label)
                    }
                }
                homeTypeBean.selected = false
            }
        }
        return frameLayout
    }

    override fun initData() {
        (model as ReleaseHouseVM).areaBeans.observe(this, AreaObserver(this))
        (model as ReleaseHouseVM).homeTypeBeans.observe(this, Observer {
            IsHighlights = true
            arrayHighlights = it as ArrayList<HomeTypeBean>
            // In create mode the highlight chips are drawn here. In edit mode they are drawn by
            // the listing details observer, after the saved selections have been set on the beans,
            // so each chip is built only once.
            if (intent.extras == null) {
                for (index in arrayHighlights.indices) {
                    val newFlexItemTextView = createNewFlexItemTextView(arrayHighlights[index])
                    val flexboxLayout: FlexboxLayout = findViewById(R.id.FlexboxLayoutHighlights)
                    flexboxLayout.addView(newFlexItemTextView)
                }
            }
            // The listing details are requested only once both the highlight list and the
            // configuration list have arrived. The details observer marks entries in
            // arrayHighlights and configurationArray as selected, so loading them earlier would
            // have nothing to mark. Whichever of the two observers fires second makes the request.
            if (IsHighlights && IsDeploy) {
                if (intent.extras != null) {
                    (model as ReleaseHouseVM).getListingDetails(mContext, SPCommon.getInt("id", -1), intent.extras!!.getInt("id"))
                }
            }
        })
        (model as ReleaseHouseVM).deploys.observe(this, Observer {
            IsDeploy = true
            arrayDeploy = it as ArrayList<HomeTypeBean>
            for (index in it.indices) {
                // The host is prepended to both image paths. Every configuration item starts
                // unselected, and the saved selections are applied later by the details observer.
                configurationArray.add(ImgText("http://rental.example" + it[index].img, "http://rental.example" + it[index].litpic, it[index].name, false))
            }
            configurationAdapter.setNewData(configurationArray)
            if (IsHighlights && IsDeploy) {
                if (intent.extras != null) {
                    (model as ReleaseHouseVM).getListingDetails(mContext, SPCommon.getInt("id", -1), intent.extras!!.getInt("id"))
                }
            }
        })
        (model as ReleaseHouseVM).homeRecommend.observe(this, Observer {
            imageMain = "http://rental.example" + it.src
        })
        (model as ReleaseHouseVM).homeRecommends.observe(this, Observer {
            if (it.src.isNotEmpty()) {
                for (index in it.src.indices) {
                    imageOther = imageOther + "http://rental.example" + it.src[index] + ","
                }
            }
            imageOther = imageOther.substring(0, imageOther.length - 1)
            // When a video is chosen, this branch starts the upload to the object key
            // "videos/<date>/<millis>.mp4" and does not submit the form. Without a video, the form
            // is submitted immediately.
            if (isvideo) {
                FileName = System.currentTimeMillis().toString() + ".mp4"
                Date = TimeHepler.getTOTime(java.util.Date(System.currentTimeMillis()))
                uploadFile(OSS_BUCKET_NAME, "videos/$Date/$FileName", videoPathIsNo)
            } else {
                // 没传视频
                if (intent.extras == null) {
                    (model as ReleaseHouseVM).getRelease(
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
                            IsCollect.toString(),
                            findViewById<EditText>(R.id.deposit).text.toString(),
                            house_pay.toString(),
                            house_dir.toString(),
                            house_ren.toString(),
                            findViewById<EditText>(R.id.viewingTime).text.toString(),
                            highlightsList,
                            findViewById<EditText>(R.id.textTlt).text.toString(),
                            imageMain, videoPath, imageOther, deployList,
                            findViewById<EditText>(R.id.descTxt).text.toString())
                } else {
                    // 编辑已有房源
                    (model as ReleaseHouseVM).getEdit(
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
                            IsCollect.toString(),
                            findViewById<EditText>(R.id.deposit).text.toString(),
                            house_pay.toString(),
                            house_dir.toString(),
                            house_ren.toString(),
                            findViewById<EditText>(R.id.viewingTime).text.toString(),
                            highlightsList,
                            findViewById<EditText>(R.id.textTlt).text.toString(),
                            imageMain, videoPath, imageOther, deployList,
                            findViewById<EditText>(R.id.descTxt).text.toString())
                }
            }
        })
        (model as ReleaseHouseVM).dataNull.observe(this, Observer {
            ToastUtil.show("发布成功")
            finish()
            if (loadingDialog != null) {
                loadingDialog?.cancel()
            }
        })
        (model as ReleaseHouseVM).error.observe(this, Observer {
            if (loadingDialog != null) {
                loadingDialog?.cancel()
            }
        })
        (model as ReleaseHouseVM).editBean.observe(this, Observer {
            ToastUtil.show("修改成功")
            finish()
            if (loadingDialog != null) {
                loadingDialog?.cancel()
            }
        })
        (model as ReleaseHouseVM).listingDetailsBean.observe(this, Observer {
            // The server sends these codes as strings. toInt throws if any of them is not numeric.
            house_type = it.list.houes_type.toInt()
            house_city = it.list.region.toInt()
            house_apartment = it.list.apartment.toInt()
            house_pay = it.list.pay.toInt()
            house_dir = it.list.dir.toInt()
            house_ren = it.list.houes_ren.toInt()
            videoPath = it.list.video
            imageMain = it.list.litpic
            imageOther = it.list.litpics
            // The saved picture list is split on commas into the grid. The empty string appended
            // afterwards is the extra cell that OtherAdapter draws as the add-picture button.
            val items: List<String> = it.list.litpics.split(",")
            for (index in items.indices) {
                array.add(items[index])
            }
            array.add("")
            adapter.setNewData(array)
            findViewById<QMUICommonListItemView>(R.id.type).text = "类型"
            findViewById<QMUICommonListItemView>(R.id.type).detailText = it.obj.houes_type
            findViewById<QMUICommonListItemView>(R.id.type).textView.textSize = 14f
            findViewById<QMUICommonListItemView>(R.id.type).detailTextView.textSize = 12f
            findViewById<EditText>(R.id.name).setText(it.obj.name.toString())
            findViewById<EditText>(R.id.phone).setText(it.obj.mobile.toString())
            findViewById<QMUICommonListItemView>(R.id.area).text = "所在区域"
            findViewById<QMUICommonListItemView>(R.id.area).detailText = it.obj.region
            findViewById<QMUICommonListItemView>(R.id.area).textView.textSize = 14f
            findViewById<QMUICommonListItemView>(R.id.area).detailTextView.textSize = 12f
            findViewById<QMUICommonListItemView>(R.id.area).detailTextView.setTextColor(Color.parseColor("#999999"))
            findViewById<QMUICommonListItemView>(R.id.communityName).text = "小区名称"
            findViewById<QMUICommonListItemView>(R.id.communityName).detailText = it.obj.house_area.toString()
            findViewById<QMUICommonListItemView>(R.id.communityName).textView.textSize = 14f
            findViewById<QMUICommonListItemView>(R.id.communityName).detailTextView.textSize = 12f
            findViewById<QMUICommonListItemView>(R.id.communityName).detailTextView.setTextColor(Color.parseColor("#999999"))
            findViewById<EditText>(R.id.number).setText(it.obj.floor_no.toString())
            findViewById<QMUICommonListItemView>(R.id.houseType).text = "户型"
            findViewById<QMUICommonListItemView>(R.id.houseType).detailText = it.obj.apartment
            findViewById<QMUICommonListItemView>(R.id.houseType).textView.textSize = 14f
            findViewById<QMUICommonListItemView>(R.id.houseType).detailTextView.textSize = 12f
            findViewById<QMUICommonListItemView>(R.id.houseType).detailTextView.setTextColor(Color.parseColor("#999999"))
            findViewById<EditText>(R.id.WhereaboutsLevel).setText(it.obj.floor.toString())
            // Shows the server text without its final character. A value like "12x" becomes "12".
            // An empty value throws StringIndexOutOfBoundsException.
            findViewById<EditText>(R.id.AllLevel).setText(it.obj.title_floor.substring(0, it.obj.title_floor.length - 1))
            findViewById<EditText>(R.id.ConstructionArea).setText(it.obj.area.substring(0, it.obj.area.length - 1))
            findViewById<EditText>(R.id.Rent).setText(it.obj.money.toString())
            // Only the exact text "收押金" counts as collecting a deposit (IsCollect 1). Every other
            // value, including an empty one, selects the "no" button and sets IsCollect 2.
            if (it.obj.is_money == "收押金") {
                findViewById<RadioGroup>(R.id.RadioGroupAll).check(findViewById<RadioButton>(R.id.RadioButtonOk).id)
                IsCollect = 1
            } else {
                findViewById<RadioGroup>(R.id.RadioGroupAll).check(findViewById<RadioButton>(R.id.RadioButtonNo).id)
                IsCollect = 2
            }
            findViewById<EditText>(R.id.deposit).setText(it.obj.deposit.toString())
            findViewById<QMUICommonListItemView>(R.id.paymentMethods).text = "付费方式"
            findViewById<QMUICommonListItemView>(R.id.paymentMethods).detailText = it.obj.pay
            findViewById<QMUICommonListItemView>(R.id.paymentMethods).textView.textSize = 14f
            findViewById<QMUICommonListItemView>(R.id.paymentMethods).detailTextView.textSize = 12f
            findViewById<QMUICommonListItemView>(R.id.paymentMethods).detailTextView.setTextColor(Color.parseColor("#999999"))
            findViewById<QMUICommonListItemView>(R.id.face).text = "朝向"
            findViewById<QMUICommonListItemView>(R.id.face).detailText = it.obj.dir
            findViewById<QMUICommonListItemView>(R.id.face).textView.textSize = 14f
            findViewById<QMUICommonListItemView>(R.id.face).detailTextView.textSize = 12f
            findViewById<QMUICommonListItemView>(R.id.face).detailTextView.setTextColor(Color.parseColor("#999999"))
            findViewById<QMUICommonListItemView>(R.id.decoration).text = "装修"
            findViewById<QMUICommonListItemView>(R.id.decoration).detailText = it.obj.houes_ren
            findViewById<QMUICommonListItemView>(R.id.decoration).textView.textSize = 14f
            findViewById<QMUICommonListItemView>(R.id.decoration).detailTextView.textSize = 12f
            findViewById<QMUICommonListItemView>(R.id.decoration).detailTextView.setTextColor(Color.parseColor("#999999"))
            findViewById<EditText>(R.id.viewingTime).setText(it.obj.see_time)
            findViewById<EditText>(R.id.textTlt).setText(it.obj.title)
            // Relative paths get the host prepended, and values already starting with "http" are
            // used as given.
            GlideHelper.setPsth(if (it.obj.litpic.startsWith("http")) it.obj.litpic else "http://rental.example" + it.obj.litpic, findViewById(R.id.mainImg))
            if (it.obj.video.isNotEmpty()) GlideHelper.setPsth(if (it.obj.video.startsWith("http")) it.obj.video else "http://rental.example" + it.obj.video, findViewById(R.id.video))
            // Highlights: mark the saved ones as selected
            var highlightsLists = it.list.bright_spot.split(",")
            // Walks backwards and drops empty entries before the toInt calls below. Splitting an
            // empty string or one with a trailing comma yields "" entries, for example "3,5,"
            // gives ["3","5",""], which becomes ["3","5"].
            var index = highlightsLists.size - 1
            while (index >= 0) {
                if (highlightsLists[index].isEmpty()) {
                    highlightsLists -= ""
                }
                index--
            }
            for (index in arrayHighlights.indices) {
                for (index2 in highlightsLists.indices) {
                    // Highlight ids are compared as integers, so an entry that is not a number
                    // throws NumberFormatException here.
                    if (highlightsLists[index2].toInt() == arrayHighlights[index].id) {
                        arrayHighlights[index].selected = true
                    }
                }
                val newFlexItemTextView = createNewFlexItemTextView(arrayHighlights[index])
                val flexboxLayout: FlexboxLayout = findViewById(R.id.FlexboxLayoutHighlights)
                flexboxLayout.addView(newFlexItemTextView)
            }
            // Config
            val configs = it.obj.houes_mat.split(",")
            for (index in 0 until configurationArray.size - 1) {
                for (index2 in configs.indices) {
                    if ((configurationArray[index] as ImgText).text == configs[index2]) {
                        (configurationArray[index] as ImgText).select = true
                    }
                }
            }
            configurationAdapter.setNewData(configurationArray)
            findViewById<EditText>(R.id.descTxt).setText(it.obj.describe)
        })
        (model as ReleaseHouseVM).housePriceAssessmentBeans.observe(this, Observer {
            var params: WindowManager.LayoutParams? = null
            val assessView = View.inflate(mContext, R.layout.dialog_assess, null)
            val progressDialog = Dialog(mContext)
            progressDialog.setContentView(assessView)
            progressDialog.window?.run {
                params = attributes
            }
            params?.run {
                // The dialog is 95% of the screen width, for example 1080 px wide gives 1026 px.
                width = (QMUIDisplayHelper.getScreenWidth(mContext) * 0.95f).toInt()
            }
            params?.run {
                horizontalMargin = 0f
            }
            progressDialog.window?.run {
                attributes = params
            }
            // Back and outside taps are disabled, so the close icon is the only way to dismiss.
            progressDialog.setCancelable(false)
            progressDialog.setCanceledOnTouchOutside(false)
            progressDialog.show()
            val dialogAdapter = DialogAdapter()
            assessView.findViewById<ImageView>(R.id.close).setOnClickListener(View.OnClickListener {
                progressDialog.cancel()
            })
            val dialogRecycler: RecyclerView = assessView.findViewById(R.id.recycler)
            dialogRecycler.layoutManager = LinearLayoutManager(mContext)
            assessView.findViewById<RecyclerView>(R.id.recycler).adapter = dialogAdapter
            dialogAdapter.setNewData(it)
        })
        (model as ReleaseHouseVM).upSecurityTokenBeans.observe(this, Observer {
            OSS_ACCESS_KEY_ID = it.accessKeyId
            OSS_ACCESS_KEY_SECRET = it.accessKeySecret
            OSS_SECURITY_TOKEN = it.securityToken
            val conf = ClientConfiguration()
            // 300000 ms is five minutes, for both connecting and socket reads.
            conf.connectionTimeout = 300000 // 连接超时时间
            conf.socketTimeout = 300000 // Socket超时时间
            // At most 5 requests run in parallel, and a failed request is retried up to 2 times.
            conf.maxConcurrentRequest = 5 // 最大并发请求数
            conf.maxErrorRetry = 2 // 失败后最大重试次数
            OSSLog.enableLog() // 日志
            val credentialProvider: OSSCredentialProvider = OSSStsTokenCredentialProvider(OSS_ACCESS_KEY_ID, OSS_ACCESS_KEY_SECRET, OSS_SECURITY_TOKEN)
            oss = OSSClient(mContext, OSS_END_POINT, credentialProvider, conf)
        })
    }

    /**
     * Picture grid adapter. An empty item is drawn as the add-picture icon, and other items keep
     * the layout's default content.
     */
    class OtherAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.activity_release_house_rv_item) {
        override fun convert(helper: BaseViewHolder, item: String) {
            if (item.isEmpty()) {
                helper.setImageResource(R.id.mainImg, R.drawable.icon_addpicture)
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_add_house
    }
}
