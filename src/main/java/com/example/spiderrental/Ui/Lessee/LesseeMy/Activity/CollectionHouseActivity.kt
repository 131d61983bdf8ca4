/*
 * Shows the details of one rental listing, using the listing id, landlord name and portrait path
 * passed as intent extras. onCreate creates the map view and view model, sends the listing and
 * type requests, then calls initData to register observers. When the listing arrives, the observer
 * builds a banner of an optional video plus photos, fills the text fields and highlight tags, and
 * moves the map to the listing. Each lifecycle callback forwards to the map view, and video
 * playback is released on pause and consulted first on back.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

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
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.R
import com.example.spiderrental.Ui.JzvdStd
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapterAdapter
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.ViewModel.lesseeHouseDetailsVM
import com.gyf.immersionbar.ImmersionBar
import com.youth.banner.loader.ImageLoaderInterface

import kotlinx.android.synthetic.main.activity_collection_house.*

class CollectionHouseActivity : AppCompatActivity() {
    // Reassigned each time the banner binds a page, so it holds the photo view of the page bound
    // most recently.
    var photoView: ImageView? = null
    var model: lesseeHouseDetailsVM? = null
    var ConfigurationArray:ArrayList<ImgText> = ArrayList()
    var homeRentAdapterAdapter: HomeRentAdapterAdapter = HomeRentAdapterAdapter()
    // Both stay -1 until the listing observer copies them from the response.
    var ID: Int = -1
    var user_id:Int = -1
    // Player from the most recently bound banner page; onPageSelected starts this one, not
    // necessarily the selected page's own player.
    var jzvdStd:JzvdStd? = null
    var isCollection:Boolean = false
    var isLookHouse:Boolean = false
    var isreserve:Boolean = false



    // map.onCreate must receive the saved state before map.map is read below; the intent.extras!!
    // reads throw if the activity was started without extras.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection_house)
        map.onCreate(savedInstanceState)
        model = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(BaseApplication.getInstance())).get(
            lesseeHouseDetailsVM::class.java)
        statusBar()
        if (aMap == null) {
            aMap = map.map
            aMap?.uiSettings?.isZoomControlsEnabled = false
        }
        HomeRentRecyclerView.adapter = homeRentAdapterAdapter
        // Requests the listing by the id from the intent, for the user id stored in preferences;
        // either falls back to -1 when absent.
        model?.getLesseeHomeData(this,intent.extras!!.getInt("id", -1),
            SPCommon.getInt("id", -1))
        GlideHelper.setRoundPsth("http://rental-host.example" + intent.extras!!.getString("headPortrait"),
            mIvLandlordPs)
        mTvLandlordName.text = intent.extras!!.getString("Name")
        model?.getTypeBean(this,"houes_mat")
        initData()


    }
    private fun statusBar() {
        ImmersionBar.with(this)
            ?.reset()
            ?.transparentStatusBar()
            ?.init()
    }
    private fun initData(){
        // Turns each type into an ImgText with host-prefixed image URLs and selection false,
        // appending to ConfigurationArray without clearing it first.
        model?.TypeBeans?.observe(this, object : Observer<List<HomeTypeBean>> {
            override fun onChanged(t: List<HomeTypeBean>) {
                val size: Int = t.size
                for (i in 0 until size) {
                    val img = "http://rental-host.example" + t[i].img
                    val litpic = "http://rental-host.example" + t[i].litpic
                    val name = t[i].name
                    val raw = ImgText(img, litpic, name, false)
                    ConfigurationArray.add(raw)
                }
            }

        })
        model?.listingDetailsBean?.observe(this)
        {
            // Banner order is the video first (type 1) when non-empty, then one type-2 entry per
            // comma-separated photo; for video "" and litpics "a.jpg,b.jpg" the banner holds two
            // photo pages.
            val mBannerArray:ArrayList<BannerBean> = ArrayList()
            if( it.video.length > 0){
                val bannerBean = BannerBean()
                bannerBean.path = it.video
                bannerBean.type = 1
                mBannerArray.add(bannerBean)
            }
            val litpics = it.litpics
            val split: List<String> = litpics.split(",")
            for (i in split.indices) {
                val bannerBean = BannerBean()
                bannerBean.path = split[i]
                bannerBean.type = 2
                mBannerArray.add(bannerBean)
            }
            // Selecting page 0 of 3 shows "图片1/3"; a video page starts playback, any other page
            // releases all videos.
            banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                override fun onPageSelected(position: Int) {
                    mTvPsNum.text = "图片" + (position + 1) + "/" + mBannerArray.size
                    val bannerBean: BannerBean = mBannerArray[position]
                    if(bannerBean.type == 1){
                        jzvdStd?.startVideo()
                    }else{
                        Jzvd.releaseAllVideos()
                    }
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
            // The loader inflates one layout per page containing both a photo view and a player,
            // and shows only the one that matches the entry type.
            banner.setImages(mBannerArray)
                .setImageLoader(object : ImageLoaderInterface<RelativeLayout> {
                    override fun createImageView(context: Context): RelativeLayout {
                        return View.inflate(context, R.layout.banner_video_photo, null) as RelativeLayout
                    }
                    override fun displayImage(
                        context: Context?,
                        path: Any?,
                        imageView: RelativeLayout?
                    ) {
                        photoView = imageView!!.findViewById(R.id.mIvPhoto)
                        jzvdStd = imageView.findViewById(R.id.videoplayer)

                        if (path is BannerBean) {
                            val bannerBean: BannerBean = path
                            if (bannerBean.type == 1) {
                                photoView?.visibility = View.GONE
                                jzvdStd?.visibility = View.VISIBLE
                                // Paths that already start with "http" are used as they are; any
                                // other path gets the host prefix, the same rule used for the
                                // poster and photos.
                                jzvdStd?.setUp(if (bannerBean.path .startsWith("http")) bannerBean.path else "http://rental-host.example" + bannerBean.path, "")
                                Glide.with(context!!).load(if (bannerBean.path .startsWith("http")) bannerBean.path else "http://rental-host.example" + bannerBean.path)
                                    .into(jzvdStd?.posterImageView!!)

                                // A video page starts as soon as it is bound; tapping the player
                                // stops banner autoplay and finishing the video restarts it, while
                                // isAutoPlay(false) keeps the banner still at first.
                                jzvdStd?.startVideo()
                                jzvdStd?.setOnClickListener(object : JzvdStd.OnClickListener {
                                    override fun onClick() {
                                        banner.stopAutoPlay()
                                    }
                                })
                                jzvdStd?.setOnCompleteListener(object : JzvdStd.OnCompleteListener {
                                    override fun onComplete() {
                                        banner.startAutoPlay()
                                    }
                                })
                            } else {
                                photoView?.visibility = View.VISIBLE
                                jzvdStd?.visibility = View.GONE
                                GlideHelper.setPsth(if (bannerBean.path .startsWith("http")) bannerBean.path else "http://rental-host.example" + bannerBean.path, photoView)
                            }
                        }
                    }

                }).isAutoPlay(false)
                .start()
            // Only exact equality with "个人" selects the personal icon and colour for both labels;
            // any other value gets the company style.
            ID = it.id
            user_id = it.member_id
            mTvTime.text = it.time +"更新  " + it.browse  +"浏览"
            mTvHouseTlt.text = it.title
            mTvLessorType.textView.text = it.is_personal
            mBTVListingType.textView.text = it.is_personal +"房源"
            if (it.is_personal == "个人") {
                mTvLessorType.imageView?.setImageResource(R.mipmap.personal)
                mTvLessorType.textView?.setTextColor(Color.parseColor("#EAE4A7"))
                mBTVListingType.imageView?.setImageResource(R.mipmap.personal)
                mBTVListingType.textView?.setTextColor(Color.parseColor("#EAE4A7"))
            } else {
                mTvLessorType.imageView?.setImageResource(R.mipmap.company)
                mTvLessorType.textView?.setTextColor(Color.parseColor("#5B9E34"))
                mBTVListingType.imageView?.setImageResource(R.mipmap.company)
                mBTVListingType.textView?.setTextColor(Color.parseColor("#5B9E34"))
            }

            mTvRentMoney.text = it.money + "元/月"
            mTvHouseType.text = it.apartment
            mTvRentMoneyName.text = "房租(" + it.pay + ")"
            mTvAreaNum.text = it.area
            mTvMannerMsg.text = it.houes_type//方式
            mTvOrientedMsg.text = it.dir
            mTvDecorationMsg.text = it.houes_ren//装修
            mTvFloorMsg.text = it.title_floor
            mTvCheckInMsg.text = it.deposit+"元"
            mTvLookHouseMsg.text = it.see_time
            mTvAddress.textView.text = it.house_area
            // Any non-zero shoucang counts as collected and picks the filled icon and "已收藏" text.
            isCollection = it.shoucang != 0
            Collection.findViewById<ImageView>(R.id.icon).setImageResource(if ( isCollection ) R.mipmap.collection_ok else R.mipmap.collection_no)
            Collection.textView.text = if ( isCollection ) "已收藏" else "收藏"
            mTvTenantClaimMsg.text = it.describe
            // true only when status is exactly 1.
            isreserve = (it.status==1)
           var arrayList = it.bright_spot.split(",")
            // drop empty entries left by the comma split
            for (i in arrayList.indices.reversed()) {
                // Each removal reassigns a new list without the first empty entry; for
                // "wifi,,bed," the split gives four entries, i=3 and i=2 each find "" and the
                // result is ["wifi","bed"].
                val s = arrayList[i]
                if (s.isEmpty()) {
                    arrayList -= ""
                }

            }
            homeRentAdapterAdapter.setNewData(arrayList)
            val lat  = if (TextUtils.isEmpty(it.lat)) "39.906901" else it.lat
            val lng  = if (TextUtils.isEmpty(it.lng)) "116.397972" else it.lng
            val latLng = LatLng(lat.toDouble(),lng.toDouble())
            // CameraPosition takes target, zoom 18, tilt 30 and bearing 0; each listing emission
            // also adds another marker without removing earlier ones.
            aMap?.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 18F, 30F,
                0F)))
            aMap?.addMarker(MarkerOptions().position(latLng))

        }
    }

    override fun onResume() {
        super.onResume()
        // The map view needs every activity lifecycle call forwarded to it.
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
        // Stops any banner video when the activity leaves the foreground.
        Jzvd.releaseAllVideos()
    }

    override fun onBackPressed() {
        // Jzvd gets the back press first, and the activity only finishes when it returns false.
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
        // Saves the map view's own state so the next onCreate can restore it through map.onCreate.
        map.onSaveInstanceState(outState)
    }

    // Assigned once in onCreate when still null; the listing observer only moves the camera and
    // adds markers through it.
    var aMap: AMap? = null
}
