/*
 * Shows one tenant's rental-request detail to a lessor and lets them book a viewing or toggle a
 * favourite. initEventAndView asks RentDetailVM for the detail using the stored user id and the
 * "ID" extra. initData's observer then fills the avatar, name, coloured tags, description and
 * location, and copies the record's id and favourite flag into fields. initClick reads those
 * fields later, so taps made before the first emission act on -1 values. A favourite tap records
 * its kind in requestType before calling the model, and the getDataNull observer uses that to flip
 * the flag and icon when a reply arrives.
 */
package com.example.spiderrental.Ui.Lessor.home.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.LogIn.activity.VerifiedActivity
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapterAdapter
import com.example.spiderrental.Ui.Lessor.mine.activity.MemberActivity
import com.example.spiderrental.Ui.Lessor.view.BottomTextView
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.RentDetailVM
import com.google.android.flexbox.FlexboxLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.QMUITopBar

class RentDetailActivity :
    BaseActivity<RentDetailVM>() {
    var homeRentAdapterAdapter = HomeRentAdapterAdapter()
    var rentSeekingId: Int = -1
    /**
     * Set from the detail's shoucang value and flipped by the getDataNull observer. Only 0 counts
     * as not favourited, for both the icon and the Collection tap, so -1 is treated like
     * favourited.
     */
    private var IsCollection: Int = -1// 0 未收藏   1已收藏
    var requestType: Int = -1// 0 增加收藏  1 取消收藏

    override fun initEventAndView() {
        // Without an "ID" extra (the default -1), nothing is set up: no top bar, no adapter and no
        // detail request.
        if (intent.getIntExtra("ID", -1) == -1) {
            return
        } else {
            findViewById<QMUITopBar>(R.id.topBar).apply {
                setTitle("租客详情")
                addLeftBackImageButton().setOnClickListener { finish() }
            }
            findViewById<RecyclerView>(R.id.HomeRentRecyclerView).apply {
                adapter = homeRentAdapterAdapter
            }
            // The first argument is the logged-in user's id from SPCommon (-1 if absent); the
            // second is the tenant record id passed by the caller.
            model.getTenantDetails(mContext, SPCommon.getInt("id", -1), intent.getIntExtra("ID", -1))
        }
    }

    override fun initClick() {
        findViewById<TextView>(R.id.makeAnAppointment).setOnClickListener {
            // Dispatches on the stored "certified" and "vip" ints. Certified 1 shows the
            // verification dialog; certified 2 then checks vip, where 0 offers the membership
            // screen and 1 opens LookHouseActivity. Any other value of either key makes the tap do
            // nothing.
            if (SPCommon.getInt("certified", -1) == 1) {
            val  dialog = LogoutDialog(mContext)
                dialog.setNoStr("取消")
                dialog.setNoOnclickListener {
                    dialog.dismiss()
                }
                dialog.setTltMsg("您还未进行实名认证，是否去认证")
                dialog.setYesStr("去认证")
                dialog.setYesOnclickListener {
                    dialog.dismiss()
                    val bundle = Bundle()
                    // lesson is true only when the stored "type" is -1, and company only when
                    // "is_personal" is 0. The finish() below closes this screen after verification
                    // is launched.
                    bundle.putBoolean("lesson",SPCommon.getInt("type", 0)==-1)
                    bundle.putBoolean("company",SPCommon.getInt("is_personal", -1)==0)
                    startActivity(VerifiedActivity::class.java, bundle)
                    finish()
                }
                dialog.show()
            }else if (SPCommon.getInt("certified", -1) == 2) {

                      if (SPCommon.getInt("vip", -1) ==0){
                          val  dialog = LogoutDialog(mContext)
                          dialog.setNoStr("取消")
                          dialog.setNoOnclickListener {
                              dialog.dismiss()
                          }
                          dialog.setTltMsg("您还未开通VIP，是否去开通")
                          dialog.setYesStr("去开通")
                          dialog.setYesOnclickListener {
                              dialog.dismiss()
                              // Passes Vip = 0 to MemberActivity and, unlike the verification
                              // branch, leaves this screen open.
                              mContext.startActivity(
                                  Intent(
                                      mContext, MemberActivity::class.java
                                  ).putExtra("Vip", 0)
                              )
                          }
                          dialog.show()
                      }else if (SPCommon.getInt("vip", -1)==1){

                          val bundle = Bundle()
                          // rentSeekingId comes from the loaded detail (it.id), not from the intent extra,
                          // and stays -1 until the first detail emission.
                          bundle.putInt("ID",rentSeekingId)
                          startActivity(LookHouseActivity::class.java, bundle)
                      }
            }
        }
        // Chooses add or cancel from IsCollection: 0 sends an add, and any other value (1, or -1
        // before loading) sends a cancel. requestType is written first so the shared result
        // observer can tell the two apart.
        findViewById<BottomTextView>(R.id.Collection).setOnClickListener {
            if (IsCollection == 0) {
                requestType = 0
                model.getAddLessorCollection(
                    mContext,
                    SPCommon.getInt("id", -1),
                    rentSeekingId
                )
            } else {
                requestType = 1
                model.getCancelLessorCollection(
                    mContext,
                    SPCommon.getInt("id", -1),
                    rentSeekingId
                )
            }
        }
    }

    /**
     * Tag texts collected by the detail observer, in the order type, apartment, region,
     * house_area, houes_ren.
     */
    var Types = ArrayList<String>()
    override fun initData() {
        model.RentDetailBeans.observe(this, Observer {
            // The avatar URL is the host string joined with member.litpic; if member is null, the
            // safe call yields null and Kotlin string concatenation appends the text "null".
            GlideHelper.setPsth(
                "http://rental.example" + it.member?.litpic,
                findViewById<QMUIRadiusImageView>(R.id.head)
            )
            findViewById<TextView>(R.id.Name).text = it.username
            // Only non-null, non-empty values become tags, so later tags shift up. For example,
            // with type and region set but apartment empty, type takes index 0 (blue) and region
            // takes index 1 (green).
            if (it.type != null && it.type.length > 0) {
                Types.add(it.type)
            }

            if (it.apartment != null && it.apartment.length > 0) {
                Types.add(it.apartment)
            }

            if (it.region != null && it.region.length > 0) {
                Types.add(it.region)
            }

            if (it.house_area != null && it.house_area.length > 0) {
                Types.add(it.house_area)
            }
            // houes_ren is converted to a string first; a null value makes the safe call return
            // null, so it is skipped.
            if (it.houes_ren?.toString() != null && it.houes_ren.toString().length > 0) {
                Types.add(it.houes_ren.toString())
            }
            // The index picks the tag style: 0 blue, 1 green, 2 yellow, 3 purple, 4 orange. The
            // when has no else branch, so an index above 4 adds no view.
            for (index in Types.indices) {// 标签赋值
                when (index) {
                    0 -> {
                        findViewById<FlexboxLayout>(R.id.FlexboxLayout).addView(
                            createNewFlexItemTextView(
                                Types[index],
                                "#17A9F5",
                                mContext.resources.getDrawable(R.drawable.bg_tag_text_blue)
                            )
                        )
                    }
                    1 -> {
                        findViewById<FlexboxLayout>(R.id.FlexboxLayout).addView(
                            createNewFlexItemTextView(
                                Types[index],
                                "#15D98D",
                                mContext.resources.getDrawable(R.drawable.bg_tag_text_green)
                            )
                        )
                    }
                    2 -> {
                        findViewById<FlexboxLayout>(R.id.FlexboxLayout).addView(
                            createNewFlexItemTextView(
                                Types[index],
                                "#FFBB13",
                                mContext.resources.getDrawable(R.drawable.bg_tag_text_yellow)
                            )
                        )
                    }

                    3 -> {
                        findViewById<FlexboxLayout>(R.id.FlexboxLayout).addView(
                            createNewFlexItemTextView(
                                Types[index],
                                "#1324FF",
                                mContext.resources.getDrawable(R.drawable.bg_tag_text_purple)
                            )
                        )
                    }
                    4 -> {
                        findViewById<FlexboxLayout>(R.id.FlexboxLayout).addView(
                            createNewFlexItemTextView(
                                Types[index],
                                "#EC6412",
                                mContext.resources.getDrawable(R.drawable.bg_tag_text_orange)
                            )
                        )
                    }
                }
            }
            findViewById<TextView>(R.id.desc).text = it.describe
            // The location line is region and house_area joined with no separator.
            findViewById<LeftTextView>(R.id.location).findViewById<TextView>(R.id.title).text=it.region+it.house_area
            // These two assignments are the values that initClick's appointment and favourite
            // handlers read.
            rentSeekingId = it.id
            IsCollection = it.shoucang
            // Any shoucang other than 0 shows the collected icon.
            findViewById<BottomTextView>(R.id.Collection).findViewById<ImageView>(R.id.icon)
                .setImageResource(if (IsCollection == 0) R.mipmap.collection_no else R.mipmap.collection_ok )
        })
        // This LiveData carries nothing that says which request finished, so requestType (set on tap)
        // picks the branch. The icon and IsCollection change only when it emits, not when the
        // request is sent. While requestType is still -1, neither branch runs and the icon is just redrawn
        // from IsCollection.
        model.getDataNull().observe(this, Observer {
            when (requestType) {
                0 -> {
                    IsCollection = 1
                    ToastUtil.show("收藏成功")
                }
                1 -> {
                    IsCollection = 0

                    ToastUtil.show("取消收藏成功")
                }
            }
            findViewById<BottomTextView>(R.id.Collection).findViewById<ImageView>(R.id.icon)
                .setImageResource(if (IsCollection == 0) R.mipmap.collection_no else R.mipmap.collection_ok )

        })

    }
    /**
     * 新建一个textView item，并返回
     */
    private fun createNewFlexItemTextView(content: String, color: String, drawable: Drawable): TextView {
        // Builds one tag: centred 13sp text in the given hex colour over the given background,
        // with 6dp start and end padding and no vertical padding.
        val textView = TextView(mContext)
        textView.gravity = Gravity.CENTER
        textView.text =content
        textView.textSize = 13f
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // callers must pass a valid "#RRGGBB"-style value.
        textView.setTextColor(Color.parseColor(color))
        textView.background = drawable
        val dpValue6 = QMUIDisplayHelper.dp2px(mContext, 6)
        val dpValue0 = QMUIDisplayHelper.dp2px(mContext, 0)
        ViewCompat.setPaddingRelative(textView, dpValue6, dpValue0, dpValue6, dpValue0)

        // Width wraps the text and height is fixed at 20dp. The margins add 6dp on the left, top
        // and right and none below, spacing the tags across the flex rows.
        val lp = FlexboxLayout.LayoutParams(
            FlexboxLayout.LayoutParams.WRAP_CONTENT,
            QMUIDisplayHelper.dp2px(mContext, 20)

        )
        val dpValue = QMUIDisplayHelper.dp2px(mContext, 6)
        lp.setMargins(dpValue, QMUIDisplayHelper.dp2px(mContext, 6), dpValue, 0)

        textView.layoutParams = lp
        return textView

    }
    /**
     * Gives BaseActivity the view-model class that matches its type argument.
     */
    override fun GetClass(): Class<RentDetailVM> {
        return RentDetailVM::class.java
    }

    /**
     * The layout resource must contain every id this activity looks up with findViewById.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_rent_detail
    }
}
