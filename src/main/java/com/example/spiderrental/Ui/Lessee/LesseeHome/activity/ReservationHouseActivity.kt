/*
 * Shows a booking form for viewing one house and sends the booking request through
 * ReservationHouseVM. When the screen opens it asks the view model for the house details and
 * prefills the name and phone fields from saved values. In initData, observers on the view model
 * fill in the house card and react to a completed request. In initClick, a date picker fills the
 * time field, and the submit button checks the three fields before it sends the request. When
 * dataNull emits, the success screen opens and this one closes.
 */
package com.example.spiderrental.Ui.Lessee.LesseeHome.activity

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.example.spiderrental.Bean.lesseeHouseDetailsBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.home.activity.ReservationSuccessActivity
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SoftKeyboardUtils
import com.example.spiderrental.Util.TimeHepler
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.ReservationHouseVM
import com.gyf.immersionbar.ImmersionBar

/**
 * 预约看房
 */
class ReservationHouseActivity : BaseActivity<ReservationHouseVM>() {
    /**
     * BaseActivity creates its view model from this class, and every model call below goes through
     * that instance.
     */
    override fun GetClass(): Class<ReservationHouseVM> {
        return ReservationHouseVM::class.java
    }

    /**
     * The house id comes from the intent's "id" extra and the user id from the saved "id" value.
     * Each falls back to -1 when it is absent. The details arrive later through
     * listingDetailsBean, which initData observes.
     */
    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar).setTitleColor(R.color.hl_6x3).setTitleSize(18)
            .setTitleText("预约看房").setBackFinish()
        model?.getLesseeHomeData(
            this,
            intent.getIntExtra("id", -1),
            SPCommon.getInt("id", -1)
        )

        // If no name or phone is saved, these fields start empty.
        findViewById<EditText>(R.id.mEtName).setText(SPCommon.getString("name", ""))
        findViewById<EditText>(R.id.mEtPhone).setText(SPCommon.getString("tel", ""))

    }

    override fun statusBar() {
        // ImmersionBar is reset before the bar is configured. Pan mode shifts the window so that
        // the focused input stays visible above the keyboard.
        super.statusBar()
        ImmersionBar.with(this)
            .reset()
            .statusBarColor(R.color.hl_white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            .init()
    }


    override fun initData() {

        // The second item is indented by the spaces after the line break.
        findViewById<TextView>(R.id.mTvPromptTwo).text =
            "温馨提示：1.预约看房时，请检验双方证件是否真实\n" +
                    "                    2.若价格有所下降，请提示房主更改发布价格\n"
        // Each emission refills the whole card, so a later emission overwrites any earlier values.
        // Because the check looks for "http", addresses that start with "https" are also used as
        // they are.
        model!!.listingDetailsBean.observe(this, { it: lesseeHouseDetailsBean? ->
            // relative image paths are prefixed with the server host
            GlideHelper.setPsth(
                if (it!!.litpic!!.startsWith("http"))
                    it.litpic
                else
                    "http://img.example" + it.litpic,
                findViewById(R.id.ItemCollectionHousePs)
            )
            findViewById<TextView>(R.id.ItemCollectionHouseAddress).text = it.title
            findViewById<TextView>(R.id.ItemCollectionHouseType).text = it.is_personal
            // The text is area, apartment and dir joined with "/", followed by 总 and then
            // title_floor.
            findViewById<TextView>(R.id.ItemCollectionHouseMsg).text =
                "${it.area}/${it.apartment}/${it.dir}/总${it.title_floor}"

            // For example, "a,,b," splits into [a, "", b, ""]. The reversed loop removes one empty
            // entry for each empty position, which leaves [a, b]. Yellow and blue then show, and
            // green is hidden. The index falls by one each step while the list shrinks by at most
            // one, so the index stays in range.
            var tags = it.bright_spot.split(",")
            if (tags==null) throw NullPointerException()
            for (index in tags.indices.reversed()) {
                if (tags[index].isEmpty())
                    tags = tags.minus("")
            }
            // At most the first three tags are shown and any others are ignored. Every branch sets
            // the visibility of all three views, so tags from an earlier emission do not stay on
            // screen.
            if (tags.size >= 3) {
                findViewById<TextView>(R.id.ItemCollectionHouseTagYellow).text = tags[0]
                findViewById<TextView>(R.id.ItemCollectionHouseTagBlue).text = tags[1]
                findViewById<TextView>(R.id.ItemCollectionHouseTagGreen).text = tags[2]
                findViewById<TextView>(R.id.ItemCollectionHouseTagYellow).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.ItemCollectionHouseTagBlue).visibility = View.VISIBLE
                findViewById<TextView>(R.id.ItemCollectionHouseTagGreen).visibility = View.VISIBLE
            } else if (tags.size == 2) {
                findViewById<TextView>(R.id.ItemCollectionHouseTagYellow).text = tags[0]
                findViewById<TextView>(R.id.ItemCollectionHouseTagBlue).text = tags[1]
                findViewById<TextView>(R.id.ItemCollectionHouseTagYellow).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.ItemCollectionHouseTagBlue).visibility = View.VISIBLE
                findViewById<TextView>(R.id.ItemCollectionHouseTagGreen).visibility = View.GONE
            } else if (tags.size == 1) {
                findViewById<TextView>(R.id.ItemCollectionHouseTagYellow).text = tags[0]
                findViewById<TextView>(R.id.ItemCollectionHouseTagYellow).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.ItemCollectionHouseTagBlue).visibility = View.GONE
                findViewById<TextView>(R.id.ItemCollectionHouseTagGreen).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.ItemCollectionHouseTagYellow).visibility = View.GONE
                findViewById<TextView>(R.id.ItemCollectionHouseTagBlue).visibility = View.GONE
                findViewById<TextView>(R.id.ItemCollectionHouseTagGreen).visibility = View.GONE
            }
            // The price is shown with 元/月 after it.
            findViewById<TextView>(R.id.ItemCollectionHouseMoney).text = "${it.money}元/月"
        })

        // Any emission, whatever its value, opens the success screen with lessee set to true.
        // finish then removes this form from the back stack.
        model!!.dataNull.observe(this, {
            startActivity(
                Intent(
                    mContext,
                    ReservationSuccessActivity::class.java
                )
                    .putExtra("lessee", true)
            )
            finish()
        })
    }

    override fun initClick() {
        findViewById<TextView>(R.id.mEtTime).setOnClickListener {
            // The keyboard is hidden before the picker opens. The picker shows only year, month
            // and day, and the picked date replaces the field's text.
            if (SoftKeyboardUtils.isSoftShowing(this)) {
                SoftKeyboardUtils.hideSystemSoftKeyboard(this)
            }
            TimePickerBuilder(
                mContext,
                OnTimeSelectListener { date, v ->
                    findViewById<TextView>(R.id.mEtTime).text = TimeHepler.getToYMD(date)
                }
            )
                //年月日时分秒 的显示与否
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setGravity(Gravity.CENTER)
                .build()
                .show()
        }

        findViewById<TextView>(R.id.ReleaseSubmit).setOnClickListener {
            // The fields are checked in the order name, time, phone, and only the first empty one
            // gets a toast. The request is sent only when all three are filled. Note that the
            // argument order differs from getLesseeHomeData: the saved user id comes first, then
            // the house id, then the intent's "user_id" extra.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.mEtName).text)) {
                ToastUtil.show("请输入姓名")
            } else if (TextUtils.isEmpty(findViewById<TextView>(R.id.mEtTime).text)) {
                ToastUtil.show("请输入时间")
            } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.mEtPhone).text)) {
                ToastUtil.show("请输入联系方式")
            } else {
                model!!.getMakeAnAppointment(
                    mContext,
                    SPCommon.getInt("id", -1),
                    intent.getIntExtra("id", -1),
                    intent.getIntExtra("user_id", -1),
                    findViewById<EditText>(R.id.mEtName).text.toString(),
                    findViewById<EditText>(R.id.mEtPhone).text.toString(),
                    findViewById<TextView>(R.id.mEtTime).text.toString()
                )
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // The keyboard is also hidden whenever the screen is paused, for example when the success
        // screen opens over it.
        if (SoftKeyboardUtils.isSoftShowing(this)) {
            SoftKeyboardUtils.hideSystemSoftKeyboard(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reservation_house
    }
}
