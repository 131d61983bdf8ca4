/*
 * Shows one rental listing to a lessee: a banner of an optional video plus photos, title, rent,
 * attributes, amenity grid, highlights, a map pin, and buttons to collect the listing or book a
 * viewing. Each onResume asks the view model for the amenity types; the TypeBeans observer
 * rebuilds ConfigurationArray and only then requests the listing details, using the intent's id
 * and the stored user id. The listingDetailsBean observer fills the views and sets ID, user_id,
 * isCollection and isreserve, which the click handlers read later. The Add, Cancel and error
 * observers react to collect requests and failures, and each lifecycle callback is forwarded to
 * the map view.
 */
package com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import cn.jzvd.Jzvd
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.bumptech.glide.Glide
import com.example.spiderrental.App.BaseApplication
import com.example.spiderrental.Bean.BannerBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.lesseeHouseDetailsBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.R
import com.example.spiderrental.Ui.JzvdStd
import com.example.spiderrental.Ui.LogIn.activity.VerifiedActivity
import com.example.spiderrental.Ui.Lessee.LesseeHome.activity.ReservationHouseActivity
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.ConfigurationAdapter
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapterAdapter
import com.example.spiderrental.Ui.Lessor.mine.activity.MemberActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.lesseeHouseDetailsVM
import com.gyf.immersionbar.ImmersionBar
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoaderInterface
import kotlinx.android.synthetic.main.activity_house_details.*
import org.jetbrains.anko.textColor

class HouseDetailsActivity : AppCompatActivity() {
    /**
     * Null until onCreate assigns it, so every call goes through ?. and is skipped if it were
     * still null.
     */
    var model: lesseeHouseDetailsVM? = null
    /**
     * Starts from the server's shoucang value in the details observer, is flipped by the Add and
     * Cancel observers, and decides which collect request a tap sends.
     */
    var isCollection = false
    /**
     * Becomes true only when the listing status is 1; until details arrive it stays false, so a
     * tap on the viewing button only shows the toast.
     */
    var isreserve = false//是否可以预约标志


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_house_details)
        // The map view also gets onResume, onPause, onDestroy and onSaveInstanceState in the
        // matching callbacks below; this call starts that sequence.
        map.onCreate(savedInstanceState) // 此方法必须重写


        // Uses the application-wide AndroidViewModel factory, scoped to this activity, so the same
        // view model and its LiveData survive a configuration change.
        model = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(BaseApplication.getInstance())
        ).get(lesseeHouseDetailsVM::class.java)

        statusBar()

        // Grabs the AMap controller once from the map view and hides its zoom buttons; the details
        // observer later moves its camera and adds the pin.
        if (aMap == null) {
            aMap = map.map
            aMap?.uiSettings?.isZoomControlsEnabled = false//设置控件是否显示
        }

        //配置
        mRecyclerViewConfiguration.layoutManager = GridLayoutManager(this, 5)
        mRecyclerViewConfiguration.adapter = configurationAdapter

        HomeRentRecyclerView.adapter = homeRentAdapterAdapter
        // initData only registers observers; no request is sent until onResume calls getTypeBean,
        // by which time all observers are in place.
        initData()
        initView()
        initClick()
    }

    private fun statusBar() {
        ImmersionBar.with(this)
            .reset()
            .transparentStatusBar()
            .init()
    }


    /**
     * The background chosen here from isLookHouse is replaced once details arrive, when the
     * status-based background is set on the same view.
     */
    private fun initView() {
        mTvLookHouse.background =
            getDrawable(if (isLookHouse) R.drawable.bg_withdraw_text else R.drawable.bg_appointment)

    }

    private fun initClick() {
        mTvLookHouse.setOnClickListener{
            // Decision order: not reservable gives a toast; certified 1 offers verification;
            // certified 2 with vip 0 offers membership; certified 2 with vip 1 opens the
            // reservation. Any other stored values, such as the -1 defaults, leave the tap without
            // effect.
            if (isreserve) {
                if (SPCommon.getInt("certified", -1) == 1) {
                    var dialog = LogoutDialog(this)
                    dialog.setNoStr("取消")
                    dialog.setNoOnclickListener(View.OnClickListener {
                        dialog.dismiss()
                    })
                    dialog.setTltMsg("您还未进行实名认证，是否去认证")
                    dialog.setYesStr("去认证")
                    dialog.setYesOnclickListener(View.OnClickListener {
                        dialog.dismiss()
                        val bundle = Bundle()
                        // Both flags are derived from stored ints: "lesson" is true when type is
                        // -1, "company" is true when is_personal is 0.
                        bundle.putBoolean("lesson", SPCommon.getInt("type", 0) == -1)
                        bundle.putBoolean("company", SPCommon.getInt("is_personal", -1) == 0)
                        startActivity(
                            Intent(
                                this@HouseDetailsActivity,
                                VerifiedActivity::class.java
                            ).putExtras(bundle)
                        )
                        // This branch closes the details page after opening verification, unlike
                        // the membership branch, which leaves it on the back stack.
                        finish()
                    })
                    dialog.show()
                } else if (SPCommon.getInt("certified", -1) == 2) {
                    if (SPCommon.getInt("vip", -1) == 0) {
                        var dialog = LogoutDialog(this)
                        dialog.setNoStr("取消")
                        dialog.setNoOnclickListener(View.OnClickListener {
                            dialog.dismiss()
                        })
                        dialog.setTltMsg("您还未开通VIP，是否去开通")
                        dialog.setYesStr("去开通")
                        dialog.setYesOnclickListener(View.OnClickListener {
                            dialog.dismiss()
                            startActivity(
                                Intent(
                                    this@HouseDetailsActivity,
                                    MemberActivity::class.java
                                ).putExtra("Vip", 0)
                            )
                        })
                        dialog.show()
                    } else if (SPCommon.getInt("vip", -1) == 1) {
                        // ID and user_id were stored by the details observer; this branch is
                        // reachable only after that, since isreserve is false before.
                        startActivity(
                            Intent(
                                this@HouseDetailsActivity,
                                ReservationHouseActivity::class.java
                            ).putExtra("id", ID).putExtra("user_id", user_id)
                        )
                    }
                }
            } else {
                ToastUtil.show("该房源已租出")
            }
        }
        // The icon and label are not changed here; they change only in the Add or Cancel observer
        // once the request succeeds, so a failed request leaves them as they were.
        Collection.setOnClickListener {
            if (isCollection) {
                model?.getCancelHomeCollect(this, SPCommon.getInt("id", -1), ID)

            } else {
                model?.getAddHomeCollect(this, SPCommon.getInt("id", -1), ID)
            }
        }
        mTvBack.setOnClickListener {
            finish()
        }

        // Opens the nearby map without passing this listing's coordinates.
        mLfTvAddress.setOnClickListener {
            startActivity(Intent(this, NearbyMapActivity::class.java))
        }
    }

    //视频
    var photoView: ImageView? = null
    /**
     * Assigned only when the video page is bound, so for a listing without video it stays null and
     * the ?. calls in onPageSelected do nothing.
     */
    var jzvdStd: JzvdStd? = null

    //高德地图
    var aMap: AMap? = null


    /**
     * Rebuilt with isSelect false on each TypeBeans emission, then marked by the details observer;
     * the same list objects are handed to configurationAdapter.
     */
    var ConfigurationArray = ArrayList<ImgText>()
    var configurationAdapter = ConfigurationAdapter()
    var homeRentAdapterAdapter = HomeRentAdapterAdapter()

    private fun initData() {
        model?.TypeBeans?.observe(this, object : Observer<List<HomeTypeBean>> {
            override fun onChanged(t: List<HomeTypeBean>) {
                // Clearing first keeps repeated emissions, one per onResume, from stacking
                // duplicate amenities.
                ConfigurationArray.clear()
                for (i in 0 until t.size) {
                    ConfigurationArray.add(
                        ImgText(
                            "http://rental-host.example" + t[i].img,
                            "http://rental-host.example" + t[i].litpic,
                            t[i].name,
                            false
                        )
                    )
                }
                // The details request is chained here so ConfigurationArray is complete before the
                // details observer marks matches; a missing "id" extra sends -1.
                model?.getLesseeHomeData(
                    this@HouseDetailsActivity,
                    intent.getIntExtra("id", -1),
                    SPCommon.getInt("id", -1)
                )
            }
        })

        model?.listingDetailsBean?.observe(
            this@HouseDetailsActivity
        , object : Observer<lesseeHouseDetailsBean> {
            override fun onChanged(t: lesseeHouseDetailsBean) {
                //视频
                var bannerArray = ArrayList<BannerBean>()
                // The video, when present, is always the first page (type 1); photos follow as
                // type 2. Example: a video plus litpics "a.jpg,b.jpg" gives three pages.
                if (t.video.length > 0) {
                    var bannerBean = BannerBean()
                    bannerBean.path = t.video
                    bannerBean.type = 1
                    bannerArray.add(bannerBean)
                }

                // Empty entries are dropped, so an empty litpics adds no image page.
                var images = t.litpics.split(",").filter { it.isNotEmpty() }
                for (i in images.indices) {
                    var bannerBean = BannerBean()
                    bannerBean.path = images[i]
                    bannerBean.type = 2
                    bannerArray.add(bannerBean)
                }


                findViewById<Banner>(R.id.banner)
                    .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {

                        }

                        override fun onPageSelected(position: Int) {
                            // The counter is one-based over all pages, video included: position 0
                            // of those three pages shows 图片1/3.
                            findViewById<TextView>(R.id.mTvPsNum).text =
                                "图片${position + 1}/${bannerArray.size}"
                            // position indexes the same bannerArray handed to setImages below, so it
                            // stays within range.
                            var img = bannerArray[position]
                            if (img.type == 1) {
                                jzvdStd?.startVideo()
                            } else {
                                Jzvd.releaseAllVideos()
                            }
                        }

                        override fun onPageScrollStateChanged(state: Int) {

                        }
                    })

                // Auto-play starts off, but the video completion listener below turns it on, so
                // after a video ends the banner begins cycling.
                findViewById<Banner>(R.id.banner)
                    .setImages(bannerArray)
                    .setImageLoader(object : ImageLoaderInterface<RelativeLayout> {
                        // Every page inflates the same layout holding both a photo view and a
                        // video player; displayImage shows one and hides the other.
                        override fun createImageView(context: Context?): RelativeLayout {
                            var imageView: RelativeLayout =
                                View.inflate(
                                    context,
                                    R.layout.banner_video_photo,
                                    null
                                ) as RelativeLayout
                            return imageView
                        }

                        override fun displayImage(
                            context: Context?,
                            path: Any?,
                            imageView: RelativeLayout
                        ) {
                            // photoView holds whichever page was bound last; jzvdStd is taken
                            // only from the video page, whose player onPageSelected starts.
                            photoView = imageView.findViewById(R.id.mIvPhoto)
                            if (path is BannerBean && path.type == 1) jzvdStd = imageView.findViewById(R.id.videoplayer)
                            if (path is BannerBean) {
                                var bannerBean: BannerBean = path
                                if (bannerBean.type == 1) {
                                    photoView?.visibility = View.GONE
                                    jzvdStd?.visibility = View.VISIBLE
                                    // Paths starting with "http" are used as is, anything else
                                    // gets the server prefix; the same rule is applied to the
                                    // poster and to photos. The second argument passes an empty
                                    // title.
                                    jzvdStd?.setUp(
                                        if (bannerBean.path.startsWith("http")) bannerBean.path else "http://rental-host.example" + bannerBean.path,
                                        ""
                                    )
                                    // The poster is loaded by Glide from the video URL itself;
                                    // context!! throws if the banner passes a null context.
                                    Glide.with(context!!)
                                        .load(if (bannerBean.path.startsWith("http")) bannerBean.path else "http://rental-host.example" + bannerBean.path)
                                        .into(jzvdStd?.posterImageView!!)
                                    // Playback starts as soon as the video page is bound, not only
                                    // when it is selected.
                                    jzvdStd?.startVideo()

                                    // Tapping the player stops the banner from paging while the
                                    // video is watched; completion restarts paging.
                                    jzvdStd?.setOnClickListener(object : JzvdStd.OnClickListener {
                                        override fun onClick() {
                                            findViewById<Banner>(R.id.banner).stopAutoPlay()
                                        }
                                    })

                                    jzvdStd?.setOnCompleteListener(object :
                                        JzvdStd.OnCompleteListener {
                                        override fun onComplete() {
                                            findViewById<Banner>(R.id.banner)!!.startAutoPlay()
                                        }

                                    })

                                } else {
                                    photoView?.visibility = View.VISIBLE
                                    // Photo pages hide the player from the shared layout so only
                                    // the image shows.
                                    imageView.findViewById<View>(R.id.videoplayer).visibility = View.GONE
                                    GlideHelper.setPsth(
                                        if (bannerBean.path.startsWith("http")) bannerBean.path else "http://rental-host.example" + bannerBean.path,
                                        photoView
                                    )
                                }
                            }
                        }
                    })
                    .isAutoPlay(false)
                    .start()
                // Kept for the reservation intent and the collect requests.
                ID = t.id
                user_id = t.member_id
                //标题行
                findViewById<TextView>(R.id.mTvTime).text = "${t.time}更新  ${t.browse}浏览"
                findViewById<TextView>(R.id.mTvHouseTlt).text = t.title
                findViewById<LeftTextView>(R.id.mTvLessorType).textView.text = t.is_personal
                // Only the exact text "个人" gets the personal icon and colour; any other value,
                // including empty, gets the company styling.
                if (t.is_personal == "个人") {
                    //个人认证
                    findViewById<LeftTextView>(R.id.mTvLessorType)?.imageView?.setImageResource(R.mipmap.personal)
                    findViewById<LeftTextView>(R.id.mTvLessorType)?.textView?.textColor = Color.parseColor("#EAE4A7")
                } else {
                    //企业认证
                    findViewById<LeftTextView>(R.id.mTvLessorType)?.imageView?.setImageResource(R.mipmap.company)
                    findViewById<LeftTextView>(R.id.mTvLessorType)?.textView?.textColor = Color.parseColor("#5B9E34")
                }

                findViewById<TextView>(R.id.mTvRentMoney).text = t.money + "元/月"
                findViewById<TextView>(R.id.mTvHouseType).text = t.apartment
                findViewById<TextView>(R.id.mTvRentMoneyName).text = "房租(" + t.pay + ")"

                //信息行
                findViewById<TextView>(R.id.mTvAreaNum).text = t.area
                findViewById<TextView>(R.id.mTvMannerMsg).text = t.houes_type
                findViewById<TextView>(R.id.mTvOrientedMsg).text = t.dir
                findViewById<TextView>(R.id.mTvDecorationMsg).text = t.houes_ren
                findViewById<TextView>(R.id.mTvFloorMsg).text = t.title_floor

                findViewById<TextView>(R.id.mTvCheckInMsg).text = t.deposit + "元"
                findViewById<TextView>(R.id.mTvLookHouseMsg).text = t.see_time

                //位置
                findViewById<LeftTextView>(R.id.mTvAddress).textView.text = t.house_area
                // Any nonzero shoucang counts as already collected.
                isCollection = t.shoucang != 0
                Collection.findViewById<ImageView>(R.id.icon).setImageResource(if (isCollection) R.mipmap.collection_ok else R.mipmap.collection_no)
                Collection.textView.text = if (isCollection) "已收藏" else "收藏"
                //房东诉求
                findViewById<TextView>(R.id.mTvTenantClaimMsg).text = t.describe
                // Status 1 gives the active background and allows booking; every other status
                // gives the grey background, and a tap then shows the rented-out toast.
                findViewById<TextView>(R.id.mTvLookHouse).background = resources.getDrawable(
                    when (t.status) {
                        1 -> R.drawable.bg_signature
                        else -> R.drawable.bg_signature_hui
                    }
                )
                isreserve = t.status == 1

                //房租亮点
                var liangdian = t.bright_spot.split(",")
                var i = liangdian.size - 1
                while (i >= 0) {
                    if (liangdian[i].isEmpty()) {
                        liangdian = liangdian.minus("")
                    }
                    i--
                }
                homeRentAdapterAdapter.setNewData(liangdian)

                //配置
                var configuration = t.houes_mat.split(",")
                // Marks an amenity when its name equals any houes_mat entry exactly; "A,C" against
                // names A, B, C selects A and C and leaves B unselected from the rebuild.
                for (i in ConfigurationArray.indices) {
                    for (j in configuration.indices) {
                        if (ConfigurationArray[i].text == configuration[j]) {
                            ConfigurationArray[i].isSelect = true
                        }
                    }
                }
                configurationAdapter.setNewData(ConfigurationArray)

                var lat = t.lat
                var lng = t.lng
                val latitude = if (TextUtils.isEmpty(lat)) 39.906901 else lat.toDouble()
                val longitude = if (TextUtils.isEmpty(lng)) 116.397972 else lng.toDouble()
                val location = LatLng(latitude, longitude)
                // Camera targets the listing at zoom 18 with a 30 degree tilt and north-up
                // bearing, animated rather than jumped.
                val cameraUpdate: CameraUpdate = CameraUpdateFactory.newCameraPosition(
                    CameraPosition(
                        location,
                        18f,
                        30f,
                        0f
                    )
                )
                // 移动地图
                aMap?.animateCamera(cameraUpdate)
                // 添加标记
                aMap?.addMarker(MarkerOptions().position(location))
            }
        })

        // Success of an add request sets the collected state and refreshes the icon and label; the
        // Cancel observer below does the reverse.
        model?.Add?.observe(
            this@HouseDetailsActivity,
            object : Observer<List<NullBean>> {
                override fun onChanged(t: List<NullBean>) {
                    ToastUtil.show("收藏成功")
                    isCollection = true
                    Collection.findViewById<ImageView>(R.id.icon).setImageResource(if (isCollection) R.mipmap.collection_ok else R.mipmap.collection_no)
                    Collection.textView.text = if (isCollection) "已收藏" else "收藏"
                }
            })

        model?.Cancel?.observe(this@HouseDetailsActivity, object : Observer<List<NullBean>> {
            override fun onChanged(t: List<NullBean>) {
                ToastUtil.show("取消成功")
                isCollection = false
                Collection.findViewById<ImageView>(R.id.icon).setImageResource(if (isCollection) R.mipmap.collection_ok else R.mipmap.collection_no)
                Collection.textView.text = if (isCollection) "已收藏" else "收藏"

            }
        })


        // Any request failure reported by the view model is shown as a toast with its message, and
        // no other state changes.
        model?.error?.observe(this@HouseDetailsActivity, object : Observer<BaseException> {
            override fun onChanged(t: BaseException) {
                ToastUtil.show(t.msg)
            }
        })
    }

    /**
     * Read only by initView to choose the button's first background.
     */
    var isLookHouse = false

    /**
     * Both stay -1 until the details observer fills them from the response.
     */
    var ID = -1
    var user_id = -1
    override fun onResume() {
        super.onResume()
        map.onResume()
        // Runs on every resume, and since the TypeBeans observer chains the details request,
        // returning to this page reloads the whole listing.
        model?.getTypeBean(this, "houes_mat")

    }

    override fun onPause() {
        super.onPause()
        map.onPause()
        // Stops any banner video when the page leaves the foreground, so playback does not
        // continue in the background.
        Jzvd.releaseAllVideos()

    }

    override fun onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the back press, for example to
        // leave fullscreen, and the activity then stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        map.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map.onSaveInstanceState(outState)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the intent makes the next details request, sent after the following onResume,
        // read the new "id" extra.
        setIntent(intent)
    }

}
