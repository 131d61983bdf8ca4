/*
 * Lets a signed-in user book a viewing of one rental listing. initEventAndView reads the listing
 * id from the launching intent's "ID" extra, asks LookHouseVM for that listing's details and
 * prefills the contact fields from SPCommon. initData observes RentDetailBeans to fill the listing
 * card and capture the two ids used for booking. It also observes dataNull to open
 * ReservationSuccessActivity. initClick wires a date picker, a submit button that checks three
 * fields before calling getBookATenant, and a cancel button that closes the screen.
 */
package com.example.spiderrental.Ui.Lessor.home.activity

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.RentDetailBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SoftKeyboardUtils
import com.example.spiderrental.Util.TimeHepler
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.LookHouseVM
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_look_house.*

/**
 * 预约看房
 */
class LookHouseActivity : BaseActivity<LookHouseVM>() {
    // Listing id taken from the loaded details; it stays -1 until RentDetailBeans first emits, and
    // submit sends whatever value it holds.
    private var rent_seeking_id = -1
    // Listing owner's id from bean.user_id; like rent_seeking_id, it is -1 until the details
    // arrive.
    private var user_id = -1

    override fun GetClass(): Class<*> {
        return LookHouseVM::class.java
    }

    override fun initEventAndView() {
        // Returns early when no extras were passed, so the toolbar is not set up and no details
        // request is made.
        if (intent.extras == null) {
            return
        }
        toolBar.setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText("预约看房")
            .setBackFinish()


        // Sends the stored user id (-1 if none is saved) and the listing id from the "ID" extra;
        // the reply comes back through RentDetailBeans, observed in initData.
        model.getTenantDetails(
            mContext,
            SPCommon.getInt("id", -1),
            intent.extras.getInt("ID")
        )

        // Prefills name and phone from saved preferences; they stay empty when nothing is stored.
        mEtName.setText(SPCommon.getString("name", ""))
        mEtPhone.setText(SPCommon.getString("tel", ""))
    }

    override fun statusBar() {
        super.statusBar()
        ImmersionBar.with(this)
            .reset()
            .statusBarColor(R.color.hl_white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .init()
    }

    override fun initData() {

        mTvPromptTwo.text = "温馨提示：1.预约看房时，请检验双方证件是否真实\n                    2.若价格有所下降，请提示房主更改发布价格\n"

        model.RentDetailBeans.observe(this, object : Observer<RentDetailBean> {
            override fun onChanged(bean: RentDetailBean) {
                textView2.text = "${bean.type}"
                textView3.text = "${bean.apartment}"
                textView4.text = "${bean.region}"
                textView5.text = "${bean.house_area}"
                textView6.text = bean.houes_ren
                // A missing or empty field hides its tag. INVISIBLE rather than GONE keeps the
                // empty tag's space, so the other tags don't shift.
                textView2.visibility = if (bean.type.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                textView3.visibility =
                    if (bean.apartment.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                textView4.visibility = if (bean.region.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                textView5.visibility =
                    if (bean.house_area.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                textView6.visibility =
                    if (bean.houes_ren.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                desc.text = bean.describe
                // The location title joins region and area with no separator; for example, region
                // "A" and area "80" give "A80".
                location.findViewById<TextView>(R.id.title).text = "${bean.region}${bean.house_area}"
                // The detail observer is the only place these two ids are set, and the submit
                // handler reads them from here.
                rent_seeking_id = bean.id
                user_id = bean.user_id

            }

        })
        // Any emission counts as a successful booking, whatever the list holds; the success screen
        // gets lessee=false.
        model.dataNull.observe(this, object : Observer<List<NullBean>> {
            override fun onChanged(list: List<NullBean>) {
                startActivity(
                    Intent(
                        mContext,
                        ReservationSuccessActivity::class.java
                    ).putExtra("lessee", false)
                )
            }
        })
    }




    override fun initClick() {
        mEtTime.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Hides the keyboard first so it doesn't stay open over the picker.
                if (SoftKeyboardUtils.isSoftShowing(this@LookHouseActivity)) {
                    SoftKeyboardUtils.hideSystemSoftKeyboard(this@LookHouseActivity)
                }
                // The six flags follow the label order, so only year, month and day are shown and
                // the time labels go unused; the chosen date is written into mEtTime as formatted
                // by TimeHepler.getToYMD.
                val pvTime = TimePickerBuilder(
                    mContext,
                    OnTimeSelectListener { date, v -> mEtTime.setText(TimeHepler.getToYMD(date)) }) //年月日时分秒 的显示与否
                    .setType(booleanArrayOf(true, true, true, false, false, false))
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setGravity(Gravity.CENTER)
                    .build()
                pvTime.show()

            }
        })

        ReleaseSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Checks run in the order name, time, phone, and only the first empty field is
                // reported; only emptiness is checked, not the phone number's format.
                if(mEtName.text.isEmpty()){
                    ToastUtil.show("请输入姓名")
                    return
                }
                if(mEtTime.text.isEmpty()){
                    ToastUtil.show("请选择预约时间")
                    return
                }
                if(mEtPhone.text.isEmpty()){
                    ToastUtil.show("请输入手机号")
                    return
                }
                // A reply on dataNull triggers the success screen set up in initData.
                model.getBookATenant(
                    mContext,
                    SPCommon.getInt("id", 0),
                    rent_seeking_id,
                    user_id,
                    mEtName.text.toString(),
                    mEtPhone.text.toString(),
                    mEtTime.text.toString()
                )
            }
        })

        ReleaseCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_look_house
    }

    // Closes the keyboard whenever the screen pauses, for example when the success screen opens on
    // top of it.
    override fun onPause() {
        super.onPause()
        if (SoftKeyboardUtils.isSoftShowing(this)) {
            SoftKeyboardUtils.hideSystemSoftKeyboard(this)
        }
    }


}
