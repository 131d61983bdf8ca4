/*
 * Shows the details of one listing: a swipeable banner with an optional video page followed by
 * picture pages, highlight tags, rent and house facts, the landlord's profile, and a map marker at
 * the listing's location. onCreate sets up the map view, builds a ReleaseHouseVM and asks it to
 * load the listing. initData then observes the view model's listingDetailsBean LiveData, and its
 * callback fills every view from one ListingDetailsBean. onResume, onPause, onDestroy and
 * onSaveInstanceState each pass their event on to the map view, and pausing also releases every
 * video.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import cn.jzvd.Jzvd

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.bumptech.glide.Glide
import com.example.spiderrental.App.BaseApplication
import com.example.spiderrental.Bean.BannerBean
import com.example.spiderrental.Bean.ListingDetailsBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.JzvdStd
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapterAdapter
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.ViewModel.ReleaseHouseVM
import com.gyf.immersionbar.ImmersionBar
import com.youth.banner.loader.ImageLoaderInterface
import kotlinx.android.synthetic.main.activity_mine_hose_details.*
import org.jetbrains.anko.textColor

class MineHoseDetailsActivity : AppCompatActivity() {


    /**
     * Map controller taken from the map view in onCreate. It is null until then, and is used later
     * to move the camera and add the marker.
     */
    var aMap: AMap? = null

    /**
     * View model that loads the listing and exposes it through listingDetailsBean.
     */
    var model: ReleaseHouseVM? = null

    /**
     * Player of the banner's video page, set when that page is bound. It stays null when the
     * listing has no video, so the safe calls in onPageSelected do nothing.
     */
    var jzvdStd: JzvdStd? = null

    var photoView: ImageView? = null
    //banner
    var BannerArray = ArrayList<BannerBean>()
    //Bright_spot
    var homeRentAdapterAdapter = HomeRentAdapterAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_hose_details)
        // The map view must receive onCreate with the saved state before its map is read further
        // down.
        map.onCreate(savedInstanceState)
        // Created through ViewModelProvider with this activity as owner, so the view model is
        // scoped to the activity and survives configuration changes.
        model = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(
                BaseApplication.getInstance()
            )
        )[ReleaseHouseVM::class.java]
        //状态栏
        statusBar()

        mLfTvAddress.visibility = View.GONE
        //初始化地图控制器对象
        if (aMap == null) {
            // The null check fetches the controller once and hides the zoom buttons on it.
            aMap = map.map
            aMap?.uiSettings?.isZoomControlsEnabled = false
        }
        //Bright_spot
        HomeRentRecyclerView.adapter = homeRentAdapterAdapter

        if (model != null) {
            // The first argument is the int stored under "id" in SPCommon, or -1 when absent. The
            // second is the listing id, which the starting intent must carry under "id".
            model?.getListingDetails(this, SPCommon.getInt("id", -1), intent.extras!!.getInt("id"))
        }
        // The observer is registered after the load request. LiveData still delivers a value set
        // earlier once the observer becomes active, so this order does not lose the result.
        initData()
        mTvBack.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }
    private fun statusBar() {
        ImmersionBar.with(this).reset().transparentStatusBar().init()
    }
    private fun initData() {
        // Sets the Collection button's icon to the collected image, whatever data is loaded.
        Collection.findViewById<ImageView>(R.id.icon)!!.setImageResource(R.mipmap.collection_ok)
        //获取数据
        model?.listingDetailsBean?.observe(this, Observer<ListingDetailsBean> { listingDetailsBean ->
            //Video
            if (listingDetailsBean.obj.video.isNotEmpty()) {
                // Type 1 marks a video page. It is added before any picture, so a video, when
                // present, is always page 0.
                val bannerBean = BannerBean()
                bannerBean.path = listingDetailsBean.obj.video
                bannerBean.type = 1
                BannerArray.add(bannerBean)
            }
            //带轮播图的
            val carousel = listingDetailsBean.obj.litpics
            // Empty entries, such as the one an empty litpics string yields, add no picture page.
            val strings = carousel.split(",").filter { it.isNotEmpty() }.toTypedArray()
            for (element in strings) {
                // Type 2 marks a picture page. For example, litpics "a.jpg,b.jpg" together with a
                // video gives three pages: the video, a.jpg, then b.jpg.
                val bannerBean = BannerBean()
                bannerBean.path = element
                bannerBean.type = 2
                BannerArray.add(bannerBean)
            }
            banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // The counter is 1-based: position 0 of 3 pages shows 图片1/3.
                    this@MineHoseDetailsActivity.mTvPsNum.text =
                        "图片" + (position + 1) + "/" + BannerArray.size
                    // Selecting the video page starts its player. Any other page releases all
                    // videos, so playback does not continue once its page is swiped away.
                    val bean = BannerArray[position]
                    if (bean.type == 1) {
                        jzvdStd?.startVideo()
                    } else {
                        Jzvd.releaseAllVideos()
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            banner.setImages(BannerArray).setImageLoader(object : ImageLoaderInterface<RelativeLayout?> {
                override fun displayImage(
                    context: Context?,
                    path: Any,
                    imageView: RelativeLayout?
                ) {
                    // photoView holds the picture of the page bound most recently; jzvdStd holds
                    // the video page's player, which onPageSelected starts.
                    photoView = imageView!!.findViewById(R.id.mIvPhoto)
                    // Each page inflated from banner_video_photo holds both a picture view and a
                    // player. The page type decides which one is shown and which is hidden.
                    val player: JzvdStd = imageView.findViewById(R.id.videoplayer)
                    if (path is BannerBean) {
                        val bannerBean = path
                        val type = bannerBean.type
                        if (type == 1) {
                            jzvdStd = player
                            //video播放
                            photoView?.visibility = View.GONE
                            jzvdStd?.visibility = View.VISIBLE
                            //setUp()设置播放视频的url以及全屏窗口的标题
                            jzvdStd?.setUp(if (bannerBean.path.startsWith("http")) {
                                bannerBean.path
                            } else {
                                "http://media.example" + bannerBean.path
                            }, "")
                            // The poster image is loaded from the same address as the video.
                            Glide.with(context!!).load(if (bannerBean.path.startsWith("http")){
                                bannerBean.path
                            } else{
                                "http://media.example" + bannerBean.path
                            }).into(jzvdStd?.posterImageView!!)
                            //调用startVideo()之后，开始开始播放视频
                            jzvdStd?.startVideo()
                            // Touching the video stops the banner's auto-play, and finishing the
                            // video starts it again, so the carousel does not move away from a
                            // clip while it plays.
                            jzvdStd?.setOnClickListener(object : JzvdStd.OnClickListener {
                                override fun onClick() {
                                    //停止自动轮播
                                    banner.stopAutoPlay()
                                }
                            })
                            jzvdStd?.setOnCompleteListener(object : JzvdStd.OnCompleteListener {
                                override fun onComplete() {
                                    //开始自动轮播
                                    banner.startAutoPlay()
                                }
                            })
                        } else {
                            //展示图片
                            photoView?.visibility = View.VISIBLE
                            // A picture page hides its own player. The player kept in jzvdStd
                            // belongs only to the video page.
                            player.visibility = View.GONE
                            GlideHelper.setPsth(if (bannerBean.path.startsWith("http")) {
                                bannerBean.path
                            } else{
                                "http://media.example" + bannerBean.path
                            }, photoView)
                        }
                    }
                }

                // Each page is inflated new, with no parent, from the layout that holds both the
                // picture view and the player.
                override fun createImageView(context: Context?): RelativeLayout? {
                    return View.inflate(context, R.layout.banner_video_photo, null) as RelativeLayout
                }
            }).isAutoPlay(false).start()

            // A null bright_spot gives an empty list. Each loop pass that meets an empty entry
            // removes one, because minus drops only the first match: "a,,b," splits to a, "", b,
            // "", and the two passes leave a, b.
            var brightSpot = listingDetailsBean.obj.bright_spot?.split(",") ?: listOf()
            for (i in brightSpot.size - 1 downTo 0) {
                if (brightSpot[i].isEmpty()) {
                    brightSpot = brightSpot.minus("")
                }
            }
            homeRentAdapterAdapter.setNewData(brightSpot)

            // The listing's personal or company label arrives as text and is compared with 个人. The
            // member's label below arrives as an int, where 1 means personal.
            mTvLessorType.textView.text = listingDetailsBean.obj.is_personal
            //认证类别，个人和公司显示不同的头像和颜色
            if (listingDetailsBean.obj.is_personal == "个人") {
                mTvLessorType?.imageView?.setImageResource(R.mipmap.personal)
                mTvLessorType?.textView?.textColor = Color.parseColor("#EAE4A7")
            } else {
                mTvLessorType?.imageView?.setImageResource(R.mipmap.company)
                mTvLessorType?.textView?.textColor = Color.parseColor("#5B9E34")
            }
            // Puts the update time and the view count on one line, for example "…更新  12浏览".
            mTvTime.text = "${listingDetailsBean.obj.time}更新  ${listingDetailsBean.obj.browse}浏览"

            mTvHouseTlt.text = "${listingDetailsBean.obj.title}"

            mTvRentMoney.text = "${listingDetailsBean.obj.money}元/月"

            mTvRentMoneyName.text = "房租${listingDetailsBean.obj.pay}"

            mTvHouseType.text = listingDetailsBean.obj.apartment

            mTvAreaNum.text = listingDetailsBean.obj.area

            mTvMannerMsg.text = listingDetailsBean.obj.houes_type

            mTvOrientedMsg.text = listingDetailsBean.obj.dir

            mTvDecorationMsg.text = listingDetailsBean.obj.houes_ren

            mTvFloorMsg.text = "共${listingDetailsBean.obj.title_floor}"

            mTvLookHouseMsg.text = listingDetailsBean.obj.see_time

            // The check-in field shows the monthly rent, the same money value as the price above.
            mTvCheckInMsg.text = "${listingDetailsBean.obj.money}元/月"

            // The avatar path always gets the media prefix, with no http check like the one the
            // banner uses.
            GlideHelper.setRoundPsth("http://media.example" + listingDetailsBean.member.litpic,
                mIvLandlordPs)

            mTvLandlordName.text = listingDetailsBean.member.name

            // The member's score is assigned directly as the rating bar's value.
            SimpleRatingBarScore.rating = listingDetailsBean.member.score
            //认证类别，个人和公司显示不同的头像和颜色
            mBTVListingType.textView.text =
                if (listingDetailsBean.member.is_personal == 1) "个人" else "企业"
            if (listingDetailsBean.member.is_personal == 1) {
                mBTVListingType?.imageView?.setImageResource(R.mipmap.personal)
                mBTVListingType?.textView?.textColor = Color.parseColor("#EAE4A7")
            } else {
                mBTVListingType?.imageView?.setImageResource(R.mipmap.company)
                mBTVListingType?.textView?.textColor = Color.parseColor("#5B9E34")
            }
            //高德地图带标志
            mTvAddress.textView.text = listingDetailsBean.obj.house_area
            //aMap
            val lat = listingDetailsBean.obj.lat
            val lng = listingDetailsBean.obj.lng
            // An empty latitude or longitude falls back to a fixed default coordinate. Each one is
            // checked separately, so the map always has a centre.
            val latitude = if (TextUtils.isEmpty(lat)) {
                39.906901
            } else {
                lat.toDouble()
            }
            val longitude = if (TextUtils.isEmpty(lng)) {
                116.397972
            } else {
                lng.toDouble()
            }
            val latLng = LatLng(latitude, longitude)
            //变更为指定经纬度
            aMap?.animateCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition(
                        latLng,  //设置当前指定经纬度为地图中心
                        18f, //设置缩放等级
                        30f, //设置当前地图区域为当前经纬度俯仰的角度
                        0f //设置当前地图区域以指定经纬度为中心顺时针旋转
                    )
                )
            )
            // Places the marker at the same point the camera centres on, at zoom 18 with a
            // 30-degree tilt and no rotation.
            aMap?.addMarker(MarkerOptions().position(latLng))
        })
    }

    override fun onResume() {
        super.onResume()
        // Resumes the map view together with the activity.
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
        // Stops and frees any video that is playing when the screen is left.
        Jzvd.releaseAllVideos()
    }

    override fun onBackPressed() {
        // The player gets the back press first. When it handles the press, the activity stays
        // open. Otherwise the normal back handling closes it.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the map view together with the activity.
        map.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the map view's state into the same bundle that onCreate later passes back to
        // map.onCreate.
        map.onSaveInstanceState(outState)
    }
}
