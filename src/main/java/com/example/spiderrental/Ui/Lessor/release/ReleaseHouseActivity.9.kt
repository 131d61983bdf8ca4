package com.example.spiderrental.Ui.Lessor.release

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.HousePriceAssessmentBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.ViewModel.ReleaseHouseVM
import kotlinx.android.synthetic.main.activity_release_house.*
import org.jetbrains.anko.textColor

class ReleaseHouseActivity : BaseActivity<ReleaseHouseVM>() {

    /**
     * -1 means no option has been picked yet; the same value is written to preferences in
     * onDestroy, so a restored draft keeps that meaning.
     */
    var house_type = -1
    var house_city = -1
    var house_apartment = -1
    var house_pay = -1
    var house_dir = -1
    var house_ren = -1

    var IsCollect = -1
    override fun getLayoutId(): Int {
        return R.layout.activity_release_house
    }

    // 保存已填写的表单内容
    override fun onDestroy() {
        super.onDestroy()
        // This runs on every destroy, including a configuration change, so the draft is
        // overwritten each time with whatever the views hold at that moment.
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
        SPCommon.setInt("ReleaseHouseActivity_IsCollect", IsCollect)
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

    inner class OtherAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image1) {

        override fun convert(helper: BaseViewHolder?, item: String?) {
            // 不是最后一个 显示图片
            if (helper == null || helper.layoutPosition != this.getData().size - 1) {
                helper?.getView<ImageView>(R.id.remove)?.visibility = View.VISIBLE
                val s = if (item!!.startsWith("http")) item else if (!item.startsWith("/storage"))
                    "http://house-images.example$item"
                else item
                GlideHelper.setPsth(s, helper?.getView(R.id.img1))
                helper?.getView<ImageView>(R.id.remove)?.setOnClickListener {
                    // This is checked before removing, so the count still includes the removed
                    // image and the add tile.
                    if (getData().size == 8) {
                        swip2Img.visibility = View.VISIBLE
                        helper?.getView<ImageView>(R.id.remove)?.visibility = View.GONE

                    }
                    // Both lists drop the first equal string, so with duplicate paths the earliest
                    // copy goes.
                    ImgList.remove(item)
                    this.remove(getData().indexOf(item))
                }

            } else {
                helper.setImageResource(R.id.img1, R.drawable.plus_img)
                (helper.getView<View>(R.id.remove) as ImageView).visibility = View.GONE
                helper.itemView.setOnClickListener {
                }
            }
        }

    }


    inner class DialogAdapter :
        BaseQuickAdapter<HousePriceAssessmentBean, BaseViewHolder>(R.layout.item_assess) {
        override fun convert(helper: BaseViewHolder?, item: HousePriceAssessmentBean?) {

            val img = item?.litpic
            // litpic must not be null; relative paths get the same host prefix as in OtherAdapter.
            GlideHelper.setPsth(if (img!!.startsWith("http")) img else "http://house-images.example${item?.litpic}", helper?.getView(R.id.img1))

            helper?.setText(R.id.info, "${item?.area}/${item?.apartment}/${item?.dir}/总${item?.title_floor}")

            helper?.setText(R.id.money, "${item!!.money}元/月")

            helper?.setText(R.id.title, item?.title)
            helper?.getView<LeftTextView>(R.id.level)?.getTextView()?.setText(item?.is_personal)

            // Only the exact value "个人" gets the personal style; anything else, null included,
            // gets the company style.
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
            // bright_spot must not be null. Empty pieces are dropped, so "A,,B," gives two tags, A
            // and B.
            var list: List<String>? = item?.bright_spot?.split(",");
            list = list!!.filterNot { i: String -> i.isEmpty() }
            // At most three tags are shown; any further ones are ignored.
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
                    // setGone with false sets the view to GONE, so unused tag slots take no space.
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
