package com.example.spiderrental.Ui.Lessor.release

import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Ui.Lessor.release.Adapter.DeployAdapter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.ViewModel.ReleaseHouseVM
import kotlinx.android.synthetic.main.activity_release_house.*
import org.jetbrains.anko.textColor

/**
 * Form screen for a house listing: with no intent extras it publishes a new listing and restores a
 * saved draft, otherwise it edits one.
 */
class ReleaseHouseActivity : BaseActivity<ReleaseHouseVM>() {

     var adapter = OtherAdapter()
    var array = arrayListOf<String>()

    //房屋标配
    var configurationAdapter = DeployAdapter()

    // Selected option ids of the form, -1 while nothing is chosen
    private var house_type = -1
    private var house_city = -1
    private var house_apartment = -1
    private var house_pay = -1
    private var house_dir = -1
    private var house_ren = -1
    private var IsCollect = -1

    override fun initEventAndView() {
        // Only publish mode reads the draft saved in SPCommon; edit mode skips it, so the option
        // ids stay -1 and the fields keep their layout defaults.
        if(intent.extras==null){
            //发布房源模式
            topBar.setTitle("发布房源")
            topBar.addLeftBackImageButton().setOnClickListener {
                finish()
            }

            type.setText("类型")
            type.textView.textSize = 14f
            // Each row's detail text shows the saved option name, or a prompt when no draft value
            // exists.
            type.setDetailText(SPCommon.getString("ReleaseHouseActivity_type_name", "请选择出租类型"))
            type.detailTextView.textSize = 12f

            area.setText("所在区域")
            area.textView.textSize = 14f
            area.detailTextView.textSize = 12f
            area.setDetailText(SPCommon.getString("ReleaseHouseActivity_city_name", "请选择区域"))
            area.detailTextView.textColor = Color.parseColor("#999999")


            communityName.setText("小区名称")
            communityName.setDetailText(SPCommon.getString("ReleaseHouseActivity_communityName", "请选择发布小区"))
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

            otherPhoto.layoutManager = GridLayoutManager(mContext, 3)
            otherPhoto.adapter = adapter
            // The photo list starts with one empty-string entry before it goes to the adapter, so
            // the grid is never empty.
            array.add("")
            adapter.setNewData(array)

            //类型
            house_type = SPCommon.getInt("ReleaseHouseActivity_type_id", -1)

            // Text fields are restored from the draft and stay empty when a key is missing.
            name.setText(SPCommon.getString("ReleaseHouseActivity_name", ""))

            phone.setText(SPCommon.getString("ReleaseHouseActivity_phone", ""))

            house_city = SPCommon.getInt("ReleaseHouseActivity_city_id", -1)

            number.setText(SPCommon.getString("ReleaseHouseActivity_number", ""))

            house_apartment = SPCommon.getInt("ReleaseHouseActivity_houseType_id", -1)

            WhereaboutsLevel.setText(SPCommon.getString("ReleaseHouseActivity_WhereaboutsLevel", ""))

            AllLevel.setText(SPCommon.getString("ReleaseHouseActivity_AllLevel", ""))

            ConstructionArea.setText(SPCommon.getString("ReleaseHouseActivity_ConstructionArea", ""))

            Rent.setText(SPCommon.getString("ReleaseHouseActivity_Rent", ""))

            IsCollect = SPCommon.getInt("ReleaseHouseActivity_IsCollect", -1)

            deposit.setText(SPCommon.getString("ReleaseHouseActivity_deposit", ""))

            house_pay = SPCommon.getInt("ReleaseHouseActivity_pay_id", -1)

            house_dir = SPCommon.getInt("ReleaseHouseActivity_dir_id", -1)

            house_ren = SPCommon.getInt("ReleaseHouseActivity_ren_id", -1)

            viewingTime.setText(SPCommon.getString("ReleaseHouseActivity_viewingTime", ""))

            textTlt.setText(SPCommon.getString("ReleaseHouseActivity_textTlt", ""))

            descTxt.setText(SPCommon.getString("ReleaseHouseActivity_descTxt", ""))

            // Any value other than 1, including the -1 default, checks RadioButtonNo.
            if (IsCollect == 1) {
                RadioGroupAll.check(RadioButtonOk.id)
            } else {
                RadioGroupAll.check(RadioButtonNo.id)
            }

        }else{//编辑房源
            topBar.setTitle("编辑房源")
            topBar.addLeftBackImageButton().setOnClickListener {
                finish()
            }
            // Edit mode sets up only the photo grid here and does not fill the list.
            otherPhoto.layoutManager = GridLayoutManager(mContext, 3)
            otherPhoto.adapter = adapter
        }

        // The rest of the setup runs in both modes.
        mRecyclerViewConfiguration.layoutManager = GridLayoutManager(this, 5)
        mRecyclerViewConfiguration.adapter = configurationAdapter

        descLabel.setText("补充说明")
        descLabel.setDetailText("")
        descLabel.textView.textSize = 14f
        descLabel.detailTextView.textSize = 12f

        assess.setText("房价评估")
        assess.textView.textSize = 14f

        // Both option lists and the OSS setup load after the views are set up; the keys are passed
        // as spelled.
        model.getHouseType(mContext, "houes_label", 0)
        model.getHouseType(mContext, "houes_mat", 1)
        model.getOss(mContext)


    }

}
