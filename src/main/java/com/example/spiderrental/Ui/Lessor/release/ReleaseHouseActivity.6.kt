package com.example.spiderrental.Ui.Lessor.release

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.TimeHepler
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.UpDataDialog
import com.example.spiderrental.ViewModel.ReleaseHouseVM
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView

/**
 * Screen for publishing a rental listing. When the intent has extras it edits an existing listing,
 * and the listing id is read from the "id" extra.
 */
class ReleaseHouseActivity : BaseActivity<ReleaseHouseVM>() {


    /**
     * Both image fields start from the same server path. imageOther is rebuilt only when new
     * images were picked (isImgs), so an edit without new pictures submits these values.
     */
    var imageMain = "http://files.example/upload/20200314/4e833eebf85a9071f4ad7bf0fb4a47b4.png"
    var imageOther = "http://files.example/upload/20200314/4e833eebf85a9071f4ad7bf0fb4a47b4.png"
    var videoPath = ""

    private var loadingDialog: UpDataDialog? = null
    private var Date: String? = null
    private var FileName: String? = null
    private var OSS_BUCKET_NAME = "duzhi-videos" //存储空间名称
    override fun initClick() {
        findViewById<QMUICommonListItemView>(R.id.assess).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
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
        // radioButton1 maps to 2 and radioButton2 maps to 1. The deposit is required only when
        // isCollect is 1.
        findViewById<RadioGroup>(R.id.RadioGroupAll).setOnCheckedChangeListener { group, i ->
            when (group.checkedRadioButtonId) {
                R.id.radioButton1 -> isCollect = 2
                R.id.radioButton2 -> isCollect = 1
            }
        }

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

        // Each selector opens the same screen with its own type string ("1" to "6") and its own
        // request code (4 to 9), so the result can be told apart by the code.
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

        findViewById<TextView>(R.id.Release).setOnClickListener {

            // 每次发布都重新拼接所选的 id
            highlightsList = ""
            deployList = ""

            /**
             * 房源亮点
             */
            for (i in 0 until arrayHighlights?.size) {
                val changeText = arrayHighlights[i]
                if (changeText.isSelected) {
                    highlightsList = highlightsList + "${arrayHighlights[i]?.id},"
                }
            }

            /**
             * 房源配置
             */
            for (i in 0 until configurationArray?.size) {
                // The selection flag comes from configurationArray, but the id is read from
                // arrayDeploy at the same index. Both arrays must keep the same order, and
                // arrayDeploy must be at least as long.
                val changeText = configurationArray[i]?.isSelect//判断是不是选中的type
                // A null isSelect throws here, so every configuration entry must carry a flag.
                if (changeText!!) {
                    deployList = deployList + "${arrayDeploy[i]?.id},"
                }
            }

            // Drops the trailing comma: "3,7," becomes "3,7". Any selection leaves at least "x,",
            // so an empty string stays empty and is rejected below.
            if (highlightsList!!.length>1){
                highlightsList = highlightsList.substring(0,highlightsList.length-1)

            }
            if (deployList!!.length>1){
                deployList = deployList.substring(0,deployList.length-1)

            }

            // Checks run in screen order. The first failure shows a toast and stops the publish,
            // so nothing is uploaded until every field passes.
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
            if (findViewById<QMUICommonListItemView>(R.id.communityName).detailText.toString() == "请选择发布小区") {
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
            // The deposit is optional unless isCollect is 1.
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

            // Images are mandatory only for a new listing. An edit may keep the images it already
            // has.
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
            loadingDialog!!.setCancelable(true)
            loadingDialog!!.setMsg("退出或关闭界面，会导致数据上传失败请稍后...")
            loadingDialog!!.setCanceledOnTouchOutside(false)
            loadingDialog!!.show()

            // Exactly one path runs: image upload when new images exist, otherwise video upload,
            // otherwise a direct edit. For a new listing the checks above guarantee isImgs, so the
            // last branch only ever sends an edit.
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
                // The object key is "videos/<formatted date>/<current millis>.mp4", so two uploads
                // in the same millisecond would share a name.
                FileName = (System.currentTimeMillis()).toString() + ".mp4"
                Date = TimeHepler.getTOTime(java.util.Date(System.currentTimeMillis()))
                uploadFile(OSS_BUCKET_NAME, "videos/${Date}/$FileName", videoPathIsNo)
            }

            if (!isImgs && !isvideo) {
                if (intent.extras != null) {
                    // Arguments are positional and must match the order of getEdit's parameters.
                    // The first id is the stored user id, which defaults to -1 if none is stored,
                    // and the second is the listing being edited.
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


}
