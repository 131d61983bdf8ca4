/*
 * A lessee rates and reviews a listing's broker on this screen. initEventAndView reads the
 * launching intent to fill the broker header and asks the view model for the listing's details.
 * The observers registered in initData render those details when they arrive and react to the
 * reply from a submitted review. initClick sends the review text, star rating and anonymity flag,
 * all read from the views at the moment of the tap.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer

import com.example.spiderrental.Bean.ListingDetailsBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.CommentDialog
import com.example.spiderrental.ViewModel.MyEvaluationVM

import kotlinx.android.synthetic.main.activity_evaluation.*

import org.jetbrains.anko.textColor

class MyEvaluationActivity : BaseActivity<MyEvaluationVM>() {

    var IsAnonymous = true

    /**
     * Returns the view model class that backs this screen, which the generic BaseActivity is
     * parameterised with.
     */
    override fun GetClass(): Class<*> {
        return MyEvaluationVM::class.java
    }

    override fun initEventAndView() {
        toolBar.setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText("评价")
            .setBackFinish()


        // Without extras no details request is made and the broker header stays empty; the stored
        // user id falls back to -1 when none is saved.
        intent.apply {
            if (extras != null) {
                model.getListingDetails(
                    mContext,
                    SPCommon.getInt("id", -1),
                    intent.extras!!.getInt("house_id")
                )

                // Relative image paths are served from the API host
                GlideHelper.setRoundPsth(
                    if (intent.extras!!.getString("litpic").startsWith("http")) {
                        intent.extras!!.getString("litpic")
                    } else {
                        "http://rental-api.example" + intent.extras!!.getString("litpic")
                    }, ItemCollectionBroker
                )

                ItemCollectionHouseBorkerName.text = intent.extras!!.getString("username")
                // The stored score is an Int, so a value such as 4 shows as exactly 4.0 stars.
                SimpleRatingBarBroker.rating = intent.extras!!.getInt("score").toFloat()
            }
        }


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_evaluation
    }

    override fun initData() {
        // Runs on each value the view model posts, so the whole listing card is rewritten every
        // time.
        model.listingDetailsBean.observe(this,
            Observer<ListingDetailsBean> {
                GlideHelper.setPsth(
                    if (it.obj.litpic.startsWith("http")) {
                        it.obj.litpic
                    } else {
                        "http://rental-api.example" + it.obj.litpic
                    }, ItemCollectionHousePs
                )

                ItemCollectionHouseAddress.text = it.obj!!.title
                // Joins the listing fields with slashes and prefixes the floor count with 总,
                // giving text shaped like area/apartment/dir/总floors.
                ItemCollectionHouseMsg.text =
                    "${it.obj.area}/${it.obj.apartment}/${it.obj.dir}/总${it.obj.title_floor}"
                ItemCollectionHouseMoney.text = it.obj.money.toString() + "元/月"
                ItemCollectionHouseType.textView.text = it.obj.is_personal.toString()
                // Only the exact text 个人 selects the personal icon and colour; any other value
                // gets the company style.
                if (it.obj?.is_personal == "个人") {
                    ItemCollectionHouseType.imageView.setImageResource(R.mipmap.personal)
                    ItemCollectionHouseType.textView.textColor = Color.parseColor("#EAE4A7")
                } else {
                    ItemCollectionHouseType.imageView.setImageResource(R.mipmap.company)
                    ItemCollectionHouseType.textView.textColor = Color.parseColor("#5B9E34")
                }

                // Drop empty entries left by stray commas
                val strList = it.obj.bright_spot!!.split(",").toMutableList()
                // Walking backwards keeps i within range as the list shrinks, and each empty entry
                // found removes one "", so ["a","","b",""] from "a,,b," ends as ["a","b"].
                for (i in strList.size - 1 downTo 0) {
                    if (strList[i].isEmpty())
                        strList.remove("")
                }

                // Only the first three tags are shown and later ones are ignored; unused tag views
                // are set to GONE so tags from an earlier emission do not linger.
                if (strList.size >= 3) {
                    ItemCollectionHouseTagYellow.text = strList[0]
                    ItemCollectionHouseTagBlue.text = strList[1]
                    ItemCollectionHouseTagGreen.text = strList[2]

                    ItemCollectionHouseTagYellow.visibility = View.VISIBLE
                    ItemCollectionHouseTagBlue.visibility = View.VISIBLE
                    ItemCollectionHouseTagGreen.visibility = View.VISIBLE

                } else if (strList.size == 2) {
                    ItemCollectionHouseTagYellow.text = strList[0]
                    ItemCollectionHouseTagBlue.text = strList[1]

                    ItemCollectionHouseTagYellow.visibility = View.VISIBLE
                    ItemCollectionHouseTagBlue.visibility = View.VISIBLE
                    ItemCollectionHouseTagGreen.visibility = View.GONE

                } else if (strList.size == 1) {
                    ItemCollectionHouseTagYellow.text = strList[0]
                    ItemCollectionHouseTagYellow.visibility = View.VISIBLE
                    ItemCollectionHouseTagBlue.visibility = View.GONE
                    ItemCollectionHouseTagGreen.visibility = View.GONE

                } else {
                    ItemCollectionHouseTagYellow.visibility = View.GONE
                    ItemCollectionHouseTagBlue.visibility = View.GONE
                    ItemCollectionHouseTagGreen.visibility = View.GONE
                }
            })

        // An emission here is taken as the reply to a submitted review: the dialog opens, and its
        // listener closes both the dialog and this screen.
        model.getDataNull().observe(this, Observer {
            dialog = CommentDialog(mContext)
            dialog?.setViewListener {
                dialog?.dismiss()
                finish()
            }
            dialog?.show()
        })
    }

    /**
     * Held as a field so the listener set in initData can dismiss the same instance it showed.
     */
    var dialog: CommentDialog? = null

    override fun initClick() {
        ReleaseRelease.setOnClickListener {
            // Blank review text stops the request before anything is sent.
            if (mEtScoreMsg.text.isEmpty()) {
                ToastUtil.show("请输入评价")
                return@setOnClickListener
            }
            // The user_id and id extras default to 0 when absent, and a rating of 3.5 is sent as
            // "3.5"; the anonymity flag is "1" or "0" depending on whether the icon is selected.
            model.getEvaluate(
                mContext,
                SPCommon.getInt("id", -1),
                intent.getIntExtra("user_id", 0),
                intent.getIntExtra("id", 0),
                mEtScoreMsg.text.toString(),
                SimpleRatingBarScore.rating.toString(),
                if (TvIsAnonymous.findViewById<ImageView>(R.id.icon).isSelected) "1" else "0"
            )
        }

        // The icon's selected state is the only thing the submit handler reads for anonymity, so
        // this toggle alone decides the flag.
        TvIsAnonymous.setOnClickListener {
            TvIsAnonymous.findViewById<ImageView>(R.id.icon).isSelected =
                !TvIsAnonymous.findViewById<ImageView>(R.id.icon).isSelected
        }
    }
}
