/*
 * Drives a lessor's listing form. It publishes a new rental listing when the launching intent has
 * no extras, and otherwise edits the listing named by the "id" extra. Publish mode refills the
 * fields from the SPCommon draft that onDestroy writes; edit mode fills them from
 * getListingDetails once both label lists have arrived. Choice fields go through
 * ReleaseHouseSelectActivity and come back in onActivityResult. Release validates, joins the
 * selected ids, then chains the other-image upload, its UploadedImgs result, an optional OSS video
 * upload using getOss credentials, and finally getRelease or getEdit, whose results close the
 * screen.
 */
package com.example.spiderrental.Ui.Lessor.release

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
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
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Api.ServerSetting
import com.example.spiderrental.Bean.AreaBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.HousePriceAssessmentBean
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Bean.ListingDetailsBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.release.Adapter.DeployAdapter
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.PictureSelectConfig
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.TimeHepler
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.UpDataDialog
import com.example.spiderrental.ViewModel.ReleaseHouseVM
import com.example.spiderrental.aop.annotation.Permission
import com.google.android.flexbox.FlexboxLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_release_house.*
import org.jetbrains.anko.textColor

/**
 * The mode test is repeated wherever it matters: intent.extras == null means publish and any
 * extras at all mean edit.
 */
class ReleaseHouseActivity : BaseActivity<ReleaseHouseVM>() {
    /**
     * Request codes for the picture selector. They sit below the codes 4–10 used for the choice
     * screens and the add-community screen, so onActivityResult can tell every result apart by its
     * code alone.
     */
    companion object{
        val OPEN_SINGLE_VIDEO = 2
        val OPEN_SINGLE_IMG = 1
        val OPEN_MULTI_IMG=3
    }
    /**
     * These stay null until assigned: the OSS values by the getOss response, the names when a
     * video upload starts.
     */
    private var FileName: String? = null
    /**
     * Date and FileName together form the object key videos/<Date>/<FileName>. Both are set just
     * before uploadFile starts and are read again in its success callback to build videoPath, so
     * they must not change while an upload is running.
     */
    private var Date: String? = null
    private var OSS_SECURITY_TOKEN: String? = null
    private var OSS_ACCESS_KEY_SECRET: String? = null
    private var OSS_ACCESS_KEY_ID: String? = null
    /**
     * The adapter's data list is array itself (setNewData(array)), so edits to array and removals
     * through the adapter change the same list.
     */
    var adapter = OtherAdapter()
    /**
     * Holds server paths or URLs from the edited listing and local file paths from the picker,
     * followed by one empty string that OtherAdapter draws as the add tile. New picks are inserted
     * before that last entry so it stays last.
     */
    var array = ArrayList<String>()
    /**
     * Receives only the local paths found in array when Release runs; this list, not array, is
     * what UpLoadImgMsgs is given.
     */
    var arrayNew = ArrayList<String>()

    /**
     * Set once a main image has been picked, and publish mode refuses to release without it. Edit
     * mode does not check it because imageMain already holds the listing's picture.
     */
    var ismainImg = false//主图
    /**
     * Set once other images have been picked. At release it decides whether the image-upload step
     * runs first, and publish mode requires it.
     */
    var isImgs = false//其他图片
    /**
     * Set once a video has been picked. The local path is kept in videoPathIsNo and the OSS upload
     * starts only at release.
     */
    var isvideo = false//视频
    /**
     * IsHighlights and IsDeploy turn true when their label lists arrive. The listing details are
     * requested only when both are true, because filling the form marks entries in both lists as
     * selected.
     */
    var IsHighlights = false//亮点配置
    var IsDeploy = false//家具配置
    /**
     * Index-aligned with configurationArray: at release a selected configurationArray[i]
     * contributes arrayDeploy[i].id, so both lists must be filled from the same emission in the
     * same order.
     */
    var arrayDeploy = ArrayList<HomeTypeBean>()//家具数据源
    /**
     * Each bean's isSelected flag is toggled by its chip and read at release to build
     * highlightsList.
     */
    var arrayHighlights = ArrayList<HomeTypeBean>()//亮点数据源
    /**
     * A copy of the last community list plus one trailing "添加小区" entry; AreaClick looks up the
     * tapped item here by position.
     */
    internal var AreaBeans: ArrayList<AreaBean> = ArrayList()

    /**
     * One ImgText per configuration item, in arrival order; only its isSelect flags are read back
     * at release.
     */
    var configurationArray = ArrayList<ImgText>()
    var configurationAdapter = DeployAdapter()
    /**
     * Created on the first Release click and reused afterwards. It is cancelled when a publish
     * succeeds, when an edit succeeds, or when the view model reports an error.
     */
    private var loadingDialog: UpDataDialog? = null
    /**
     * Stays null until upSecurityTokenBeans emits. uploadFile dereferences it directly, so a video
     * can be uploaded only after the getOss response has arrived.
     */
    private var oss: OSS? = null
    /**
     * highlightsList and deployList hold comma-joined ids. The Release click clears and rebuilds
     * both every time, so earlier clicks leave nothing behind.
     */
    var highlightsList: String = ""//亮点
    var deployList: String = ""//配置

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

    /**
     * Decoration id, -1 while unchosen like the other house_ fields, and Release refuses to
     * continue while any of them is -1. It is set by request code 9 or from the listing details.
     */
    var house_ren = -1

    //是否收藏
    var isCollect = -1

    //默认无视频
    var videoPathIsNo = ""
    /**
     * Placeholder until UploadedImg delivers the uploaded main image as the rental host prefix
     * plus its src, or until edit mode copies the listing's litpic.
     */
    var imageMain = "http://rental.example/upload/20200314/4e833eebf85a9071f4ad7bf0fb4a47b4.png"//主图
    /**
     * Edit mode replaces it with the listing's comma-separated litpics. When new images were
     * picked, Release empties it and rebuilds it from the kept server paths plus the upload
     * result.
     */
    var imageOther = "http://rental.example/upload/20200314/4e833eebf85a9071f4ad7bf0fb4a47b4.png"//其他图片
    /**
     * Empty means no video. Edit mode copies the listing's video here, and after a successful OSS
     * upload it becomes the object's URL built from bucket, endpoint and key.
     */
    var videoPath = ""
    /**
     * Endpoint and bucket are used to build the OSS client and the put request, and also to form
     * videoPath, so the uploaded object and the stored URL name the same place.
     */
    private var OSS_END_POINT = "oss-cn-qingdao.aliyuncs.com"
    private var OSS_BUCKET_NAME = "duzhi-videos"
    /**
     * Log tag for upload progress, success and failure.
     */
    private val Tag = "shangchuan"
    /**
     * While false, every chip gets a 5 px margin on all four sides; when true, it gets 15 px left
     * and 20 px top only.
     */
    private var whetherDynamic = false // 是否动态加载


    protected override fun GetClass(): Class<*>{
        return ReleaseHouseVM::class.java
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_release_house
    }

    /**
     * Sets up the screen for its mode, then starts three requests whose results arrive through the
     * observers registered in initData: the labels for "houes_label", the items for "houes_mat",
     * and the OSS credentials.
     */
    override fun initEventAndView() {
        // Publish mode: when no draft has been saved, every detail text falls back to its
        // placeholder and every id to -1.
        if(intent.extras==null){
            //发布房源模式
            topBar.setTitle("发布房源")
            topBar.addLeftBackImageButton().setOnClickListener {
                finish()
            }

            type.setText("类型")
            type.textView.textSize = 14f
            // Each choice's shown name and its id are saved and restored as a pair, so the text on
            // screen matches the id that will be sent.
            type.setDetailText(SPCommon.getString("ReleaseHouseActivity_type_name", "请选择出租类型"))
            type.detailTextView.textSize = 12f

            area.setText("所在区域")
            area.textView.textSize = 14f
            area.detailTextView.textSize = 12f
            area.setDetailText(SPCommon.getString("ReleaseHouseActivity_city_name", "请选择区域"))
            area.detailTextView.textColor = Color.parseColor("#999999")


            communityName.setText("小区名称")
            communityName.setDetailText(SPCommon.getString("ReleaseHouseActivity_communityName", "请选择意向小区"))
            communityName.textView.textSize = 14f
            communityName.detailTextView.textSize = 12f
            communityName.detailTextView.textColor = Color.parseColor("#999999")

            houseType.setText("户型")
            houseType.setDetailText(SPCommon.getString("ReleaseHouseActivity_houseType_name", "请选择户型"))
            houseType.textView.textSize = 14f
            houseType.detailTextView.textSize = 12f
            houseType.detailTextView.textColor = Color.parseColor("#999999")

            paymentMethods.setText("付费方式")
            paymentMethods.setDetailText(SPCommon.getString("ReleaseHouseActivity_pay_name", "请选择付费方式"))
            paymentMethods.textView.textSize = 14f
            paymentMethods.detailTextView.textSize = 12f
            paymentMethods.detailTextView.textColor = Color.parseColor("#999999")

            face.setText("朝向")
            face.setDetailText(SPCommon.getString("ReleaseHouseActivity_dir_name", "请选择朝向"))
            face.textView.textSize = 14f
            face.detailTextView.textSize = 12f
            face.detailTextView.textColor = Color.parseColor("#999999")

            decoration.setText("装修")
            decoration.setDetailText(SPCommon.getString("ReleaseHouseActivity_ren_name", "请选择装修方式"))
            decoration.textView.textSize = 14f
            decoration.detailTextView.textSize = 12f
            decoration.detailTextView.textColor = Color.parseColor("#999999")

            // Three-column grid of the other images. The single empty string added next is the add
            // tile, so a new form starts with nothing but that tile.
            otherPhoto.layoutManager = GridLayoutManager(mContext, 3)
            otherPhoto.adapter = adapter
            array.add("")
            adapter.setNewData(array)

            //类型
            house_type = SPCommon.getInt("ReleaseHouseActivity_type_id", -1)

            name.setText(SPCommon.getString("ReleaseHouseActivity_name", ""))

            phone.setText(SPCommon.getString("ReleaseHouseActivity_phone", ""))

            house_city = SPCommon.getInt("ReleaseHouseActivity_city_id", -1)

            number.setText(SPCommon.getString("ReleaseHouseActivity_number", ""))

            house_apartment = SPCommon.getInt("ReleaseHouseActivity_houseType_id", -1)

            WhereaboutsLevel.setText(SPCommon.getString("ReleaseHouseActivity_WhereaboutsLevel", ""))

            AllLevel.setText(SPCommon.getString("ReleaseHouseActivity_AllLevel", ""))

            ConstructionArea.setText(SPCommon.getString("ReleaseHouseActivity_ConstructionArea", ""))

            Rent.setText(SPCommon.getString("ReleaseHouseActivity_Rent", ""))

            isCollect = SPCommon.getInt("ReleaseHouseActivity_IsCollect", -1)

            deposit.setText(SPCommon.getString("ReleaseHouseActivity_deposit", ""))

            house_pay = SPCommon.getInt("ReleaseHouseActivity_pay_id", -1)

            house_dir = SPCommon.getInt("ReleaseHouseActivity_dir_id", -1)

            house_ren = SPCommon.getInt("ReleaseHouseActivity_ren_id", -1)

            viewingTime.setText(SPCommon.getString("ReleaseHouseActivity_viewingTime", ""))

            textTlt.setText(SPCommon.getString("ReleaseHouseActivity_textTlt", ""))

            descTxt.setText(SPCommon.getString("ReleaseHouseActivity_descTxt", ""))

            // Only a saved value of 1 checks the "yes" button; -1 (no draft) and 2 both check
            // "no".
            if (isCollect == 1) {
                RadioGroupAll.check(RadioButtonOk.id)
            } else {
                RadioGroupAll.check(RadioButtonNo.id)
            }

        }else{//编辑房源
            // Edit mode restores no draft. The form stays empty until listingDetailsBean arrives,
            // and array gets its add tile only then.
            topBar.setTitle("编辑房源")
            topBar.addLeftBackImageButton().setOnClickListener {
                finish()
            }
            otherPhoto.layoutManager = GridLayoutManager(mContext, 3)
            otherPhoto.adapter = adapter
        }

        // Configuration items show five per row. DeployAdapter receives configurationArray when
        // Deploys arrives and again after edit-mode selection.
        mRecyclerViewConfiguration.layoutManager = GridLayoutManager(this, 5)
        mRecyclerViewConfiguration.adapter = configurationAdapter

        // The description label and the assessment row are set up the same way in both modes.
        descLabel.setText("补充说明")
        descLabel.setDetailText("")
        descLabel.textView.textSize = 14f
        descLabel.detailTextView.textSize = 12f

        assess.setText("房价评估")
        assess.textView.textSize = 14f

        // Edit mode cannot load the listing until both label results have come back, since that
        // load waits on HomeTypeBeans and Deploys. A video cannot be uploaded until getOss has
        // answered.
        model.getHouseType(mContext, "houes_label", 0)
        model.getHouseType(mContext, "houes_mat", 1)
        model.getOss(mContext)


    }

    /**
     * Builds one highlight chip: a FrameLayout holding the centred label and, while the bean is
     * selected, a 25×25 tick image in the top-right corner. The colours depend on the exact label
     * text, and a tap toggles homeTypeBean.isSelected, which Release later reads. For example
     * "楼层高" starts with orange text on the orange background. One tap gives white text on the
     * selected background plus the tick; a second tap removes the tick and restores orange.
     */
    fun createNewFlexItemTextView(homeTypeBean: HomeTypeBean): View {
        val frameLayout = FrameLayout(mContext)
        val textView = TextView(frameLayout.context)
        textView.text = homeTypeBean.name
        textView.textSize = 12f
        textView.setPadding(30, 15, 30, 15)
        val image = ImageView(textView.context)
        // Only these nine exact names get coloured styles; every other label uses dark text on the
        // plain background. The deselect branch below repeats the same mapping, so a chip returns
        // to its starting look.
        when (homeTypeBean.name) {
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
        // The same image view and params serve the initial add and every tap, so at most one tick
        // is attached at a time.
        val layoutParamsImage = FrameLayout.LayoutParams(25, 25)
        layoutParamsImage.gravity = Gravity.TOP or Gravity.RIGHT
        // Beans already marked selected start in the selected style with the tick shown, as in
        // edit mode after the listing's highlights are matched.
        if (homeTypeBean.isSelected) {
            textView.setTextColor(Color.parseColor("#FFFFFF"))
            textView.setBackgroundResource(R.drawable.label_select)
            frameLayout.addView(image, layoutParamsImage)
        }
        val flexboxLayoutParams = FlexboxLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        val margin = 5
        // Margins go on the chip's FrameLayout, not on the TextView, so the spacing between chips
        // does not depend on the selected state.
        if (whetherDynamic) {
            flexboxLayoutParams.setMargins(15, 20, 0, 0)
        } else {
            flexboxLayoutParams.setMargins(margin, margin, margin, margin)
        }
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        frameLayout.addView(textView, layoutParams)
        frameLayout.layoutParams = flexboxLayoutParams
        // The TextView takes the bean's id as its view id.
        textView.id = homeTypeBean.id
        // The selection lives on the bean, not on the view, so a chip rebuilt from the same bean
        // keeps its state.
        textView.setOnClickListener {
            if (!homeTypeBean.isSelected) {
                textView.setBackgroundResource(R.drawable.label_select)
                frameLayout.addView(image, layoutParamsImage)
                textView.setTextColor(Color.parseColor("#FFFFFF"))
                homeTypeBean.isSelected = true
            } else {
                // Deselecting detaches the tick and then restores the unselected colours for this
                // name.
                frameLayout.removeView(image)
                when (homeTypeBean.name) {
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
                homeTypeBean.isSelected = false
            }
        }
        return frameLayout
    }

    /**
     * Registers every observer of the view model. The order of emissions, not of registration,
     * drives the flow: label lists, then listing details in edit mode, and at release the image
     * result, then the video upload, then the submission result.
     */
    override fun initData() {
        // AreaObserver opens the community picker each time a community list arrives.
        model.AreaBeans.observe(this, AreaObserver())
        // In publish mode the chips are built as soon as the labels arrive. In edit mode they are
        // built later in the listingDetailsBean observer, after the saved highlights have been
        // marked, so each chip is added only once.
        model.HomeTypeBeans.observe(this, Observer {
            IsHighlights = true
            arrayHighlights = it as ArrayList<HomeTypeBean>
            if (intent.extras == null) {
                for (index in arrayHighlights.indices) {
                    val newFlexItemTextView = createNewFlexItemTextView(arrayHighlights[index])
                    val flexboxLayout: FlexboxLayout = findViewById(R.id.FlexboxLayoutHighlights)
                    flexboxLayout.addView(newFlexItemTextView)
                }
            }
            // Whichever of the two lists arrives second triggers the load, using the stored user
            // id under "id" and the listing id from the extras.
            if (IsHighlights && IsDeploy) {
                if (intent.extras != null) {
                    model.getListingDetails(mContext, SPCommon.getInt("id", -1), intent.extras!!.getInt("id"))
                }
            }
        })
        // Each configuration item becomes an unselected ImgText whose image and selected-image
        // paths get the rental host prefix.
        model.Deploys.observe(this, Observer {
            IsDeploy = true
            arrayDeploy = it as ArrayList<HomeTypeBean>
            for (index in it.indices) {
                // Items are appended in arrival order, which keeps configurationArray aligned
                // index by index with arrayDeploy.
                configurationArray.add(ImgText("http://rental.example" + it[index].img, "http://rental.example" + it[index].litpic, it[index].name, false))
            }
            configurationAdapter.setNewData(configurationArray)
            if (IsHighlights && IsDeploy) {
                if (intent.extras != null) {
                    model.getListingDetails(mContext, SPCommon.getInt("id", -1), intent.extras!!.getInt("id"))
                }
            }
        })
        // The main image goes to UpLoadImgMsg as soon as it is picked (see onActivityResult).
        // imageMain changes only when this result arrives, independently of the Release chain.
        model.UploadedImg.observe(this, Observer {
            imageMain = "http://rental.example" + it.src
        })
        // Appends each uploaded src, prefixed with the rental host, plus a comma, then cuts the
        // final comma. With "/upload/a.png," kept by Release and src ["/b.png"], imageOther
        // becomes "/upload/a.png,<host>/b.png," and then "/upload/a.png,<host>/b.png".
        model.UploadedImgs.observe(this, Observer {
            if (it.src.isNotEmpty()) {
                for (index in it.src.indices) {
                    imageOther = imageOther + "http://rental.example" + it.src[index] + ","
                }
            }
            imageOther = imageOther.substring(0, imageOther.length - 1)
            // A picked video is uploaded next, and the listing is submitted from that upload's
            // callback. Without a video the listing is submitted right here.
            if (isvideo) {
                // The object name is the current time in milliseconds, so uploads started in
                // different milliseconds get different keys.
                FileName = System.currentTimeMillis().toString() + ".mp4"
                Date = TimeHepler.getTOTime(java.util.Date(System.currentTimeMillis()))
                uploadFile(OSS_BUCKET_NAME, "videos/$Date/$FileName", videoPathIsNo)
            } else {
                // 没传视频
                if (intent.extras == null) {
                    // getRelease and getEdit take the same fields in the same order, and getEdit
                    // adds the listing id after the user id. Keep every call site in step when a
                    // field changes.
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
                            imageMain, videoPath, imageOther, deployList,
                            findViewById<EditText>(R.id.descTxt).text.toString())
                } else {
                    // 编辑已有房源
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
                            findViewById<EditText>(R.id.textTlt).text.toString(),
                            imageMain, videoPath, imageOther, deployList,
                            findViewById<EditText>(R.id.descTxt).text.toString())
                }
            }
        })
        // Publish succeeded: the screen finishes and the loading dialog is cancelled. onDestroy
        // then writes the submitted values as the new draft.
        model.dataNull.observe(this, Observer {
            ToastUtil.show("发布成功")
            finish()
            if (loadingDialog != null) {
                loadingDialog?.cancel()
            }
        })
        // On error only the dialog goes away; the form and its flags stay as they were, so the
        // user can press Release again.
        model.error.observe(this, Observer {
            if (loadingDialog != null) {
                loadingDialog?.cancel()
            }
        })
        // Edit succeeded; handled the same way as a successful publish.
        model.editBean.observe(this, Observer {
            ToastUtil.show("修改成功")
            finish()
            if (loadingDialog != null) {
                loadingDialog?.cancel()
            }
        })
        // Fills the form in edit mode. Choice ids come from it.list as strings parsed with toInt,
        // while the shown texts come from it.obj, so each choice field gets both its id and its
        // label.
        model.listingDetailsBean.observe(this, Observer {
            house_type = it.list.houes_type.toInt()
            house_city = it.list.region.toInt()
            house_apartment = it.list.apartment.toInt()
            house_pay = it.list.pay.toInt()
            house_dir = it.list.dir.toInt()
            house_ren = it.list.houes_ren.toInt()
            videoPath = it.list.video
            imageMain = it.list.litpic
            imageOther = it.list.litpics
            // The litpics string is split on commas and the add tile appended: "x,y" makes array
            // ["x","y",""].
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
            // Only the first length − 1 characters of title_floor and area are shown, so a
            // three-character value shows its first two.
            findViewById<EditText>(R.id.AllLevel).setText(it.obj.title_floor.substring(0, it.obj.title_floor.length - 1))
            findViewById<EditText>(R.id.ConstructionArea).setText(it.obj.area.substring(0, it.obj.area.length - 1))
            findViewById<EditText>(R.id.Rent).setText(it.obj.money.toString())
            // Only the exact text "收押金" counts as collecting a deposit (isCollect 1). Every other
            // value, including an empty one, selects the "no" button and sets isCollect 2.
            if (it.obj.is_money == "收押金") {
                findViewById<RadioGroup>(R.id.RadioGroupAll).check(findViewById<RadioButton>(R.id.RadioButtonOk).id)
                isCollect = 1
            } else {
                findViewById<RadioGroup>(R.id.RadioGroupAll).check(findViewById<RadioButton>(R.id.RadioButtonNo).id)
                isCollect = 2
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
            // Paths that already start with "http" are used as they are and others get the rental
            // host prefix. The video preview is loaded only when the listing has a video.
            GlideHelper.setPsth(if (it.obj.litpic.startsWith("http")) it.obj.litpic else "http://rental.example" + it.obj.litpic, findViewById(R.id.mainImg))
            if (it.obj.video.isNotEmpty()) GlideHelper.setPsth(if (it.obj.video.startsWith("http")) it.obj.video else "http://rental.example" + it.obj.video, findViewById(R.id.video))
            // Highlights: mark the saved ones as selected
            var highlightsLists = it.list.bright_spot.split(",")
            // Walks backwards and removes one empty string for each empty entry, so a trailing
            // comma leaves none. "3,7," splits to ["3","7",""] and ends as ["3","7"], which keeps
            // toInt below from seeing an empty string.
            var index = highlightsLists.size - 1
            while (index >= 0) {
                if (highlightsLists[index].isEmpty()) {
                    highlightsLists -= ""
                }
                index--
            }
            // Marks the labels whose ids appear among the saved highlights, then builds every
            // chip. This is where edit mode creates the chips that the HomeTypeBeans observer
            // skipped.
            for (index in arrayHighlights.indices) {
                for (index2 in highlightsLists.indices) {
                    if (highlightsLists[index2].toInt() == arrayHighlights[index].id) {
                        arrayHighlights[index].isSelected = true
                    }
                }
                val newFlexItemTextView = createNewFlexItemTextView(arrayHighlights[index])
                val flexboxLayout: FlexboxLayout = findViewById(R.id.FlexboxLayoutHighlights)
                flexboxLayout.addView(newFlexItemTextView)
            }
            // Config
            val configs = it.obj.houes_mat.split(",")
            for (index in 0 until configurationArray.size) {
                for (index2 in configs.indices) {
                    if (configurationArray[index].text == configs[index2]) {
                        configurationArray[index].isSelect = true
                    }
                }
            }
            configurationAdapter.setNewData(configurationArray)
            findViewById<EditText>(R.id.descTxt).setText(it.obj.describe)
        })
        // Each assessment result opens a new dialog at 95% of the screen width. It ignores back
        // and outside taps, so only its close icon dismisses it, and it lists the results through
        // DialogAdapter.
        model.HousePriceAssessmentBeans.observe(this, Observer {
            var params: WindowManager.LayoutParams? = null
            val assessView = View.inflate(mContext, R.layout.dialog_assess, null)
            val progressDialog = Dialog(mContext)
            progressDialog.setContentView(assessView)
            // Reads the window's attributes, changes the width and margin, then assigns them back
            // so the window applies the change.
            progressDialog.window?.run {
                params = attributes
            }
            params?.run {
                width = (QMUIDisplayHelper.getScreenWidth(mContext) * 0.95f).toInt()
            }
            params?.run {
                horizontalMargin = 0f
            }
            progressDialog.window?.run {
                attributes = params
            }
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
        // Each credentials response replaces the OSS client. Connection and socket timeouts are
        // 300000 ms (five minutes), with up to 5 concurrent requests and 2 retries after a
        // failure.
        model.upSecurityTokenBeans.observe(this, Observer {
            OSS_ACCESS_KEY_ID = it.accessKeyId
            OSS_ACCESS_KEY_SECRET = it.accessKeySecret
            OSS_SECURITY_TOKEN = it.securityToken
            val conf = ClientConfiguration()
            conf.connectionTimeout = 300000 // 连接超时时间
            conf.socketTimeout = 300000 // Socket超时时间
            conf.maxConcurrentRequest = 5 // 最大并发请求数
            conf.maxErrorRetry = 2 // 失败后最大重试次数
            // The app's client, so the setting spider.server applies to the upload as to every request.
            conf.okHttpClient = ServerSetting.client()
            OSSLog.enableLog() // 日志
            // The client signs uploads with the temporary key id, secret and security token from
            // this response.
            val credentialProvider: OSSCredentialProvider = OSSStsTokenCredentialProvider(OSS_ACCESS_KEY_ID, OSS_ACCESS_KEY_SECRET, OSS_SECURITY_TOKEN)
            oss = OSSClient(mContext, OSS_END_POINT, credentialProvider, conf)
        })
    }

    /**
     * Wires every click. Each choice row sends a type string "1"–"6" to ReleaseHouseSelectActivity
     * with request code 4–9, and onActivityResult maps the code back to its row.
     */
    override fun initClick() {
        // checkImg and checkVideo open the same pickers as tapping the main image or the video
        // preview.
        checkImg.setOnClickListener {
            openSingleImg()
        }
        checkVideo.setOnClickListener {
            openSingleVideo()        }

        findViewById<QMUICommonListItemView>(R.id.assess).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A choice counts as unmade while its row still shows the placeholder text. The
                // assessment sends the community name text together with the house-type id.
                if (findViewById<QMUICommonListItemView>(R.id.communityName).detailText.toString() == "请选择意向小区") {
                    ToastUtil.show("请先选择小区")
                    return
                }
                if (findViewById<QMUICommonListItemView>(R.id.houseType).detailText.toString() == "请选择户型") {
                    ToastUtil.show("请选择户型")
                    return
                }
                model.getHousePriceAssessment(mContext, findViewById<QMUICommonListItemView>(R.id.communityName).detailText.toString(), house_apartment.toString())
            }

        })
        // RadioButtonNo maps to 2 and RadioButtonOk maps to 1. The deposit is required only when
        // isCollect is 1.
        findViewById<RadioGroup>(R.id.RadioGroupAll).setOnCheckedChangeListener { group, i ->
            when (group.checkedRadioButtonId) {
                R.id.RadioButtonNo -> isCollect = 2
                R.id.RadioButtonOk -> isCollect = 1
            }
        }

        // An area is required first, again judged by its placeholder text. The community list is
        // requested by the area's shown name, and the response opens the AreaObserver dialog.
        findViewById<QMUICommonListItemView>(R.id.communityName).setOnClickListener {
            if (findViewById<QMUICommonListItemView>(R.id.area).detailText.toString() == "请选择区域") {
                ToastUtil.show("请选择所在区域")
                return@setOnClickListener
            }
            model.getAreaBean(mContext, findViewById<QMUICommonListItemView>(R.id.area).detailText.toString())
        }

        //拾取图片
        findViewById<QMUIRadiusImageView>(R.id.mainImg).setOnClickListener {
            openSingleImg()
        }
        //拾取视频
        findViewById<QMUIRadiusImageView>(R.id.video).setOnClickListener {
            openSingleVideo()
        }

        // Request codes and type strings come in pairs: 4/"1" type, 5/"2" area, 6/"3" house type,
        // 7/"4" payment, 8/"5" orientation, 9/"6" decoration.
        findViewById<QMUICommonListItemView>(R.id.type).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "1")
            startActivityForResult(ReleaseHouseSelectActivity::class.java, bundle, 4);
        }
        findViewById<QMUICommonListItemView>(R.id.area).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "2")
            startActivityForResult(ReleaseHouseSelectActivity::class.java, bundle, 5);
        }
        //户型
        findViewById<QMUICommonListItemView>(R.id.houseType).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "3")
            startActivityForResult(ReleaseHouseSelectActivity::class.java, bundle, 6);
        }
        //付款
        findViewById<QMUICommonListItemView>(R.id.paymentMethods).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "4")
            startActivityForResult(ReleaseHouseSelectActivity::class.java, bundle, 7);
        }
        //朝向
        findViewById<QMUICommonListItemView>(R.id.face).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "5")
            startActivityForResult(ReleaseHouseSelectActivity::class.java, bundle, 8);
        }
        //装修
        findViewById<QMUICommonListItemView>(R.id.decoration).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "6")
            startActivityForResult(ReleaseHouseSelectActivity::class.java, bundle, 9);
        }

        // Release rebuilds the id lists and validates in a fixed order, stopping with a toast at
        // the first failure. It then shows the loading dialog and starts the first step of the
        // upload chain that fits what was picked.
        findViewById<TextView>(R.id.Release).setOnClickListener {

            // 每次发布都重新拼接所选的 id
            highlightsList = ""
            deployList = ""

            /**
             * 房源亮点
             */
            for (i in 0 until arrayHighlights.size) {
                // Selected highlight ids are joined, each followed by a comma: ids 3 and 7 give
                // "3,7,".
                val highlight = arrayHighlights[i]
                if (highlight.isSelected) {
                    highlightsList = highlightsList + "${arrayHighlights[i]?.id},"
                }
            }

            /**
             * 房源配置
             */
            for (i in 0 until configurationArray.size) {
                // configurationArray[i] is paired with arrayDeploy[i] by position, which relies on
                // both being filled from the same Deploys list.
                val selected = configurationArray[i]?.isSelect//判断是不是选中的type
                if (selected!!) {
                    deployList = deployList + "${arrayDeploy[i]?.id},"
                }
            }

            // Cuts the trailing comma, so a single selected id "5," (length 2) becomes "5". An
            // empty list stays empty and is rejected below.
            if (highlightsList!!.length>1){
                highlightsList = highlightsList.substring(0,highlightsList.length-1)

            }
            if (deployList!!.length>1){
                deployList = deployList.substring(0,deployList.length-1)

            }

            // Checks run top to bottom. The deposit is required only while the "yes" button
            // (isCollect 1) is checked.
            if (house_type == -1) {
                ToastUtil.show("请选择类型")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.name).text.length == 0) {
                ToastUtil.show("请输入姓名")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.phone).text.length == 0) {
                ToastUtil.show("请输入联系方式")
                return@setOnClickListener
            }
            if (house_city == -1) {
                ToastUtil.show("请选择区域")
                return@setOnClickListener
            }
            if (findViewById<QMUICommonListItemView>(R.id.communityName).detailText.toString() == "请选择意向小区") {
                ToastUtil.show("请选择发布小区")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.number).text.length == 0) {
                ToastUtil.show("请输入楼栋号")
                return@setOnClickListener
            }
            if (house_apartment == -1) {
                ToastUtil.show("请选择户型")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.WhereaboutsLevel).text.length == 0) {
                ToastUtil.show("请选择楼房所在层数")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.AllLevel).text.length == 0) {
                ToastUtil.show("请选择楼房所在层数")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.ConstructionArea).text.length == 0) {
                ToastUtil.show("请输入建筑面积")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.Rent).text.length == 0) {
                ToastUtil.show("请输入租金")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.deposit).text.length == 0 && isCollect == 1) {
                ToastUtil.show("请输入押金")
                return@setOnClickListener
            }
            if (house_pay == -1) {
                ToastUtil.show("请选择付费方式")
                return@setOnClickListener
            }
            if (house_dir == -1) {
                ToastUtil.show("请选择朝向")
                return@setOnClickListener
            }
            if (house_ren == -1) {
                ToastUtil.show("请选择装修方式")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.viewingTime).text.length == 0) {
                ToastUtil.show("请输入看房时间")
                return@setOnClickListener
            }
            // At least one highlight and at least one configuration item must be selected.
            if (highlightsList!!.length == 0) {
                ToastUtil.show("请选择亮点")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.textTlt).text.length == 0) {
                ToastUtil.show("请输入标题")
                return@setOnClickListener
            }
            if (deployList!!.length == 0) {
                ToastUtil.show("请选择房屋配置")
                return@setOnClickListener
            }

            // Only publish mode demands a new main image and new other images; edit mode keeps the
            // listing's own.
            if (intent.extras == null) {
                if (!ismainImg) {
                    ToastUtil.show("请添加房屋主图")
                    return@setOnClickListener
                }
                if (!isImgs) {
                    ToastUtil.show("请添加房源其他图片")
                    return@setOnClickListener
                }
            }


            //发布提示
            if (null == loadingDialog) {
                loadingDialog = UpDataDialog(mContext)
            }
            // Back can dismiss the dialog but an outside tap cannot. Nothing here ties the dialog
            // to the requests, so dismissing it does not stop one already started.
            loadingDialog!!.setCancelable(true)
            loadingDialog!!.setMsg("退出或关闭界面，会导致数据上传失败请稍后...")
            loadingDialog!!.setCanceledOnTouchOutside(false)
            loadingDialog!!.show()

            // Entries that start with "http" or "/upload" are written straight into imageOther
            // with a comma. Other non-empty entries are local files sent to UpLoadImgMsgs, and the
            // empty add tile is skipped. The chain continues in the UploadedImgs observer.
            if (isImgs) {
                imageOther = ""

                // 已在服务器上的图片直接拼接地址，本地图片加入待上传列表
                for (i in 0 until array.size) {
                    if (array[i].length > 0) {
                        if (array[i].startsWith("http") || array[i].startsWith("/upload")) {
                            imageOther += array[i] + ","
                            continue
                        }

                        arrayNew.add(array[i])
                    }
                }
                model.UpLoadImgMsgs(mContext, arrayNew)
            }
            //上传视频
            if (!isImgs && isvideo) {
                FileName = (System.currentTimeMillis()).toString() + ".mp4"
                Date = TimeHepler.getTOTime(java.util.Date(System.currentTimeMillis()))
                uploadFile(OSS_BUCKET_NAME, "videos/${Date}/$FileName", videoPathIsNo)
            }

            // With neither picked, only edit mode can reach this point, since publish mode
            // requires new images, and it submits directly.
            if (!isImgs && !isvideo) {
                if (intent.extras != null) {
                    model.getEdit(
                        mContext,
                        SPCommon.getInt("id", -1),
                        intent.extras.getInt("id"),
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
                        findViewById<EditText>(R.id.deposit).text.toString(),//押金
                        house_pay.toString(),
                        house_dir.toString(),
                        house_ren.toString(),
                        findViewById<EditText>(R.id.viewingTime).text.toString(),//看房时间
                        highlightsList!!,//亮点
                        findViewById<EditText>(R.id.textTlt).text.toString(),
                        imageMain,
                        videoPath,
                        imageOther,
                        deployList!!,//配置
                        findViewById<EditText>(R.id.descTxt).text.toString()
                    )
                }
            }
            Log.d("fabu", "${highlightsList}-----------${deployList}++++++++++")
        }

    }

        /**
         * Handles only RESULT_OK, so a cancelled picker or choice screen leaves the form
         * unchanged.
         */
        @SuppressLint("SetTextI18n")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if(resultCode == Activity.RESULT_OK){
                when(requestCode){
                    OPEN_SINGLE_IMG->{
                        // The main image is previewed and passed to UpLoadImgMsg at once; the
                        // UploadedImg observer then sets imageMain.
                        GlideHelper.setPsth(PictureSelector.obtainMultipleResult(data)[0].path,findViewById<QMUIRadiusImageView>(R.id.mainImg))

                        model.UpLoadImgMsg(mContext,PictureSelector.obtainMultipleResult(data)[0].path)

                        ismainImg =true
                    }
                    OPEN_SINGLE_VIDEO->{
                        // Only the local path is stored here; the video goes to OSS at release.
                        GlideHelper.setPsth(PictureSelector.obtainMultipleResult(data)[0].path,findViewById<QMUIRadiusImageView>(R.id.video))
                        videoPathIsNo = PictureSelector.obtainMultipleResult(data)[0].path
                        isvideo =true
                    }
                    OPEN_MULTI_IMG->{
                        // Each picked path is inserted at size − 1, just before the add tile:
                        // ["a",""] plus picks x and y gives ["a","x","y",""].
                        val selectlist =  PictureSelector.obtainMultipleResult(data)

                        // 新图片插在列表最后一项之前
                        selectlist.forEachIndexed { index, localMedia ->
                            array.add(array.size-1,localMedia.path)
                        }
                        adapter.setNewData(array)
                        isImgs =true
                    }
                    4->{
                        // Choice screens return "name" for the row text and "id" for the field
                        // value.
                        var bundle = data?.extras
                        findViewById<QMUICommonListItemView>(R.id.type).setDetailText(bundle?.getString("name"))
                        house_type = bundle?.getInt("id")!!
                    }
                    5->{
                        var bundle = data?.extras
                        findViewById<QMUICommonListItemView>(R.id.area).setDetailText(bundle?.getString("name"))
                        house_city = bundle?.getInt("id")!!

                        // Changing the area replaces the community row's text with a fixed string,
                        // so the community chosen under the previous area no longer shows and has
                        // to be picked again.
                        findViewById<QMUICommonListItemView>(R.id.communityName).setDetailText("\u8bf7\u9009\u62e9\u610f\u5411\u5c0f\u533a")
                    }
                    6->{
                        var bundle = data?.extras
                        findViewById<QMUICommonListItemView>(R.id.houseType).setDetailText(bundle?.getString("name"))
                        house_apartment = bundle?.getInt("id")!!
                    }
                    7->{
                        var bundle = data?.extras
                        findViewById<QMUICommonListItemView>(R.id.paymentMethods).setDetailText(bundle?.getString("name"))
                        house_pay = bundle?.getInt("id")!!
                    }
                    8->{
                        var bundle = data?.extras
                        findViewById<QMUICommonListItemView>(R.id.face).setDetailText(bundle?.getString("name"))
                        house_dir = bundle?.getInt("id")!!
                    }
                    9->{
                        var bundle = data?.extras
                        findViewById<QMUICommonListItemView>(R.id.decoration).setDetailText(bundle?.getString("name"))
                        house_ren = bundle?.getInt("id")!!
                    }
                    // Request 10 comes back from AddCommunityActivity, and its "community_name"
                    // becomes the community row's text.
                    10->{
                       val bundle = data?.extras
                        findViewById<QMUICommonListItemView>(R.id.communityName).setDetailText(bundle?.run {
                            getString("community_name")
                        })

                    }
                    else->{

                    }
                }
            }
        }


    // 保存已填写的表单内容
    override fun onDestroy() {
        // Runs in both modes and also after a successful submit, so the draft always holds the
        // values the screen showed last. The next publish-mode start restores them.
        super.onDestroy()
        SPCommon.setString("ReleaseHouseActivity_type_name", type.detailText.toString())
        SPCommon.setInt("ReleaseHouseActivity_type_id", house_type)

        SPCommon.setString("ReleaseHouseActivity_name", name.text.toString())
        SPCommon.setString("ReleaseHouseActivity_phone", phone.text.toString())

        SPCommon.setString("ReleaseHouseActivity_city_name", area.detailText.toString())
        SPCommon.setInt("ReleaseHouseActivity_city_id", house_city)

        SPCommon.setString("ReleaseHouseActivity_communityName", communityName.detailText.toString())
        SPCommon.setString("ReleaseHouseActivity_number", number.text.toString())
        SPCommon.setString("ReleaseHouseActivity_houseType_name", houseType.detailText.toString())
        SPCommon.setInt("ReleaseHouseActivity_houseType_id", house_apartment)
        SPCommon.setString("ReleaseHouseActivity_WhereaboutsLevel", WhereaboutsLevel.text.toString())
        SPCommon.setString("ReleaseHouseActivity_AllLevel", AllLevel.text.toString())
        SPCommon.setString("ReleaseHouseActivity_ConstructionArea", ConstructionArea.text.toString())
        SPCommon.setString("ReleaseHouseActivity_Rent", Rent.text.toString())
        SPCommon.setInt("ReleaseHouseActivity_IsCollect", isCollect)
        SPCommon.setString("ReleaseHouseActivity_deposit", deposit.text.toString())
        SPCommon.setString("ReleaseHouseActivity_pay_name", paymentMethods.detailText.toString())
        SPCommon.setInt("ReleaseHouseActivity_pay_id", house_pay)
        SPCommon.setString("ReleaseHouseActivity_dir_name", face.detailText.toString())
        SPCommon.setInt("ReleaseHouseActivity_dir_id", house_dir)
        SPCommon.setString("ReleaseHouseActivity_ren_name", decoration.detailText.toString())
        SPCommon.setInt("ReleaseHouseActivity_ren_id", house_ren)

        SPCommon.setString("ReleaseHouseActivity_viewingTime", viewingTime.text.toString())
        SPCommon.setString("ReleaseHouseActivity_textTlt", textTlt.text.toString())
        SPCommon.setString("ReleaseHouseActivity_descTxt", descTxt.text.toString())
    }
    /***
     *三个打开视图
     * openSingleVideo
     * openSingleImg
     * openMultiImg
     */


    /**
     * Open multiple-image gallery
     */
    @Permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
    fun openMultiImg(num: Int) {
        // Allows at most num images; MoreClick passes the number of free slots.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(PictureSelectConfig.GLIDE)
            .maxSelectNum(num)// 最大图片选择数量

            .forResult(OPEN_MULTI_IMG) //结果回调onActivityResult code
    }

    /**
     * Open single-image gallery
     */

    @Permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
    private fun openSingleImg() {
        // A single-image pick returns with OPEN_SINGLE_IMG, which previews and uploads the main
        // image.
        PictureSelectConfig.OpenImageSelectOne(this, OPEN_SINGLE_IMG)
    }
    @Permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
    private fun openSingleVideo() {

        // One video of at most 60 seconds, returned with OPEN_SINGLE_VIDEO.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .imageEngine(PictureSelectConfig.GLIDE)
                .maxSelectNum(1)
                .videoMaxSecond(60)
                .forResult(OPEN_SINGLE_VIDEO) //结果回调onActivityResult code
    }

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
        // The object is stored with content type video/mp4, whatever file was picked.
        put.metadata = metadata

// 开启计算文件CRC64校验值。
        put.setCRC64(OSSRequest.CRC64Config.YES)

// 是否验证签名，false表示不需要验证
        put.setIsAuthorizationRequired(false)

        // 设置上传进度回调
        put.progressCallback = object : OSSProgressCallback<PutObjectRequest> {
            // The percentage is 100 × currentSize / totalSize, so 5,000,000 of 20,000,000 bytes
            // shows 25.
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
            // OSS calls back on its own thread; the views and the request belong on the UI thread.
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) = runOnUiThread {
                // Builds videoPath from the same Date and FileName used for the object key, then
                // submits with the call that matches the mode.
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

            // Only logs. The loading dialog stays up and nothing is submitted.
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

                // A client exception covers local trouble such as a network failure; a service
                // exception carries the server's error code, request id and host id.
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

    /**
     * Adds one mark item per area, in list order, all sharing one listener, and lets the dialog
     * close on back or outside taps.
     */
    fun addAreaBeanItem(
        builder: QMUIDialog.CheckableDialogBuilder,
        titles: ArrayList<AreaBean>,
        l: DialogInterface.OnClickListener
    ): QMUIDialog.CheckableDialogBuilder {
        for (i in titles) {
            builder.addItem(AreaItemFactory(i), l)

        }
        builder.setCancelable(true)
        builder.setCanceledOnTouchOutside(true)
        return builder
    }
    /**
     * Renders one area as a mark item showing its name.
     */
    class AreaItemFactory constructor(private val item: AreaBean) :
        QMUIDialog.MenuBaseDialogBuilder.ItemViewFactory {
        override fun createItemView(context: Context?): QMUIDialogMenuItemView? {
            return QMUIDialogMenuItemView.MarkItemView(context, item.name)
        }
    }
    /**
     * Each new community list opens a fresh checkable dialog with the list plus the add entry.
     */
    inner class AreaObserver : Observer<List<AreaBean>> {
        inner class AreaClick : DialogInterface.OnClickListener {
            /**
             * The dialog is dismissed first. Picking "添加小区" opens AddCommunityActivity for request
             * 10; any other entry writes its name into the community row.
             */
            override fun onClick(di: DialogInterface?, position: Int) {
                di!!.dismiss()
                if(AreaBeans[position].name.equals("添加小区")){
                    startActivityForResult(AddCommunityActivity::class.java, 10)
                }else {
                    findViewById<QMUICommonListItemView>(R.id.communityName).setDetailText(
                        AreaBeans[position].name)
                }
            }
        }

        override fun onChanged(t: List<AreaBean>?) {
            // The emitted list is copied, so the extra entry never goes into the view model's
            // list and a repeated emission doesn't get a second one.
            AreaBeans = ArrayList(t!!)
            // The add entry always sits last. Only its name is read; its other fields are zeros
            // and empty strings.
            AreaBeans.add(
                AreaBean(
                    0,
                    "",
                    "",
                    "",
                    0,
                    "0",
                    "",
                    "添加小区",
                    "",
                    0,
                    0,
                    0
                )
            )
            val dialog = addAreaBeanItem(
                QMUIDialog.CheckableDialogBuilder(mContext),
                AreaBeans,
                AreaClick()
            )
            dialog.show()
        }
    }

    //关闭弹窗
    class DismissClick : View.OnClickListener {
        /**
         * Dismisses the dialog given at construction when clicked.
         */
        constructor(dialog: Dialog) {
            this.dialog = dialog
        }

        var dialog: Dialog

        override fun onClick(view: View?) {
            dialog.dismiss()

        }
    }
    //列表对象的点击事件
    class FlexItemClick : View.OnClickListener {
        /**
         * Keeps a TextView and its bean in step. Each tap flips the view's selected state,
         * switches the text between white and yellow, and copies the state onto the bean.
         */
        constructor(tv: TextView, book: HomeTypeBean) {
            this.tv = tv
            this.book = book
        }

        var tv: TextView

        var book: HomeTypeBean

        override fun onClick(view: View?) {
            tv.isSelected = !tv.isSelected
            tv.textColor = Color.parseColor(if (tv.isSelected) "#ffffff" else "#FFBB13")
            book.isSelected = tv.isSelected
        }
    }


    /**
     * Grid adapter for the other images. The last position is always the add tile, and every other
     * position shows an image with a remove button.
     */
    inner class OtherAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image1) {

        override fun convert(helper: BaseViewHolder?, item: String?) {
            // 不是最后一个 显示图片
            if (helper == null || helper.layoutPosition != this.getData().size - 1) {
                helper?.getView<ImageView>(R.id.remove)?.visibility = View.VISIBLE
                // Strings starting with "http" or "/storage" are passed as given, and anything
                // else gets the image host prefix, so "/upload/a.png" is loaded from that host.
                val s = if (item!!.startsWith("http")) item else if (!item.startsWith("/storage"))
                    "http://house-images.example$item"
                else item
                GlideHelper.setPsth(s, helper?.getView(R.id.img1))
                helper?.getView<ImageView>(R.id.remove)?.setOnClickListener {
                    // When the list holds 8 entries at the time of removal, swip2Img is shown and
                    // this item's remove icon is hidden before the item goes.
                    if (getData().size == 8) {
                        swip2Img.visibility = View.VISIBLE
                        helper?.getView<ImageView>(R.id.remove)?.visibility = View.GONE

                    }
                    // The adapter's list is array itself, so this one removal drops the first equal
                    // string from both; with duplicate paths the earliest copy goes.
                    this.remove(getData().indexOf(item))
                }

            } else {
                // The add tile shows a plus image and no remove icon, and a click on it opens the
                // multi-image picker.
                helper.setImageResource(R.id.img1, R.drawable.plus_img)
                helper.getView<ImageView>(R.id.remove).visibility = View.GONE
                helper.itemView.setOnClickListener(MoreClick())
            }
        }

        //img 选择点击事件
        inner class MoreClick : View.OnClickListener {


            override fun onClick(view: View?) {
                // mData includes the add tile, so 10 entries mean 9 images. Otherwise the picker
                // gets 10 − size slots, so 3 images plus the tile leave 6.
                if (mData.size == 10) {
                    ToastUtil.show("最多只能添加9张图片")
                } else {
                    openMultiImg(10 - mData.size)
                }


            }
        }
    }


    /**
     * Shows the comparable listings returned by the price assessment.
     */
    inner class DialogAdapter :
        BaseQuickAdapter<HousePriceAssessmentBean, BaseViewHolder>(R.layout.item_assess) {
        override fun convert(helper: BaseViewHolder?, item: HousePriceAssessmentBean?) {

            val img = item?.litpic
            // Image paths that do not start with "http" get the image host prefix.
            GlideHelper.setPsth(if (img!!.startsWith("http")) img else "http://house-images.example${item?.litpic}", helper?.getView(R.id.img1))

            helper?.setText(R.id.info, "${item?.area}/${item?.apartment}/${item?.dir}/总${item?.title_floor}")

            helper?.setText(R.id.money, "${item!!.money}元/月")

            helper?.setText(R.id.title, item?.title)
            helper?.getView<LeftTextView>(R.id.level)?.getTextView()?.setText(item?.is_personal)

            // "个人" gets the personal icon and pale text; any other value gets the company icon and
            // green text.
            if (item?.is_personal == "个人") {
                helper?.getView<LeftTextView>(R.id.level)?.getImageView()
                    ?.setImageResource(R.mipmap.personal)
                helper?.getView<LeftTextView>(R.id.level)?.getTextView()?.textColor =
                    Color.parseColor(
                        "#EAE4A7"
                    )
            } else {
                helper?.getView<LeftTextView>(R.id.level)?.getImageView()
                    ?.setImageResource(R.mipmap.company)
                helper?.getView<LeftTextView>(R.id.level)?.getTextView()?.textColor =
                    Color.parseColor(
                        "#5B9E34"
                    )
            }
            // The comma-split highlights, minus empty entries, fill up to three tags in order and
            // unused tags are hidden. "a,b," gives payType "a", deposit "b" and no insurance tag.
            var list: List<String>? = item?.bright_spot?.split(",");
            list = list!!.filterNot { i: String -> i.isEmpty() }
            if (list.size >= 3) {
                helper?.setText(R.id.payType, list.get(0))
                helper?.setText(R.id.deposit, list.get(1))
                helper?.setText(R.id.insurance, list.get(2))
                helper?.setVisible(R.id.payType, true)
                helper?.setVisible(R.id.deposit, true)
                helper?.setVisible(R.id.insurance, true)
            } else {
                if (list.size == 2) {
                    helper?.setText(R.id.payType, list.get(0))
                    helper?.setText(R.id.deposit, list.get(1))
                    helper?.setVisible(R.id.payType, true)
                    helper?.setVisible(R.id.deposit, true)
                    helper?.setGone(R.id.insurance, false)
                } else if (list.size == 1) {
                    helper?.setText(R.id.payType, list.get(0))
                    helper?.setVisible(R.id.payType, true)
                    helper?.setGone(R.id.deposit, false)
                    helper?.setGone(R.id.insurance, false)

                } else {
                    helper?.setGone(R.id.payType, false)
                    helper?.setGone(R.id.deposit, false)
                    helper?.setGone(R.id.insurance, false)

                }
            }
        }
    }


}
