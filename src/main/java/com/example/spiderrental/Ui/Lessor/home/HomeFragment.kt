/*
 * Builds the lessor home screen: a list of recommended rentals whose header holds a horizontal
 * category strip, an image banner, two headline labels and a hot-spot image, plus a search bar.
 * initEventAndData wires the views, fires four model requests and observes the resulting LiveData,
 * filling adapters and header views as results arrive. Every search entry opens SearchRentActivity
 * with the current city, area and a type code, so those fields are shared state read at click
 * time. A one-shot location fix overwrites city and area and saves the coordinates, and
 * pull-to-refresh reloads only the recommend list.
 */
package com.example.spiderrental.Ui.Lessor.home

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.Banner
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeHome.activity.HeadlineActivity
import com.example.spiderrental.Ui.Lessor.home.activity.SearchRentActivity
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapter
import com.example.spiderrental.Ui.Lessor.home.dialog.NotifyDialog
import com.example.spiderrental.Ui.Lessor.mine.activity.MemberActivity
import com.example.spiderrental.Ui.Lessor.view.RightTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.LessorHomeVM
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.youth.banner.loader.ImageLoader

/**
 * Also serves as the location listener for the client it creates, so fixes arrive in
 * onLocationChanged.
 */
class HomeFragment : BaseFragment<LessorHomeVM>(), AMapLocationListener {
    var rentAdapter = HomeRentAdapter()
    var adapter = Adapter()
    /**
     * Defaults used in every search intent and in the recommend request until onLocationChanged
     * replaces them; click listeners read them when tapped, not when built.
     */
    var city = "济南"
    var area = "市中区"
    /**
     * Empty until the first recommend result arrives; the hot image and the More link send
     * whatever value it holds at tap time.
     */
    var hotspot_id = ""
    /**
     * Created in location() and released in onDestroy.
     */
    private var mLocationClient: AMapLocationClient? = null
    override fun GetClass(): Class<*> {
        return LessorHomeVM::class.java
    }

    override fun initEventAndData() {
        initSwipeRefresh()
        // The main list, whose first row becomes the header built below.
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = rentAdapter
        // Inflated without a parent so it can be handed to the adapter as a header; inside this
        // method, view means this header, not the fragment's root view.
        val view = layoutInflater.inflate(R.layout.head_fragment_home, null)
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        view.findViewById<RecyclerView>(R.id.classify).layoutManager = manager
        view.findViewById<RecyclerView>(R.id.classify).adapter = adapter
        rentAdapter.addHeaderView(view)

        // The search bar sends type 0 with house type id 0; the hot image and More link below send
        // types 1 and 2 together with hotspot_id.
        requireView().findViewById<LinearLayout>(R.id.search).setOnClickListener {
            startActivity(
                Intent(mContext, SearchRentActivity::class.java)
                    .putExtra("houes_type_id", 0)
                    .putExtra("city", city)
                    .putExtra("area", area)
                    .putExtra("type", 0)
            )
        }
        view.findViewById<ImageView>(R.id.adImg).setOnClickListener {
            startActivity(
                Intent(mContext, HeadlineActivity::class.java)
            )
        }
        view.findViewById<QMUIRadiusImageView>(R.id.hotImg).setOnClickListener {
            startActivity(
                Intent(mContext, SearchRentActivity::class.java)
                    .putExtra("houes_type_id", 0)
                    .putExtra("city", city)
                    .putExtra("area", area)
                    .putExtra("type", 1)
                    .putExtra("hotspot_id", hotspot_id)
            )
        }


        view.findViewById<TextView>(R.id.mTvMore).setOnClickListener {
            startActivity(
                Intent(mContext, SearchRentActivity::class.java)
                    .putExtra("houes_type_id", 0)
                    .putExtra("city", city)
                    .putExtra("area", area)
                    .putExtra("type", 2)
                    .putExtra("hotspot_id", hotspot_id)
            )
        }
        // The requests go out before the observers below are attached; LiveData hands its latest
        // value to an observer once it becomes active, so this order loses no result. The
        // recommend call passes the stored id, with -1 as the default, and the current area.
        model.getHomeClass(mContext)
        model.getHomeRecommend(mContext, SPCommon.getInt("id", -1), area)
        model.getHouseType(mContext)
        model.getBanner(mContext)
        // Each headline slot is handled on its own: a missing entry blanks the label and makes a
        // tap show only a toast, while a present one shows its title and opens HeadlineActivity.
        model.headlines.observe(this, Observer {

            if (it.zuixin == null) {
                view.findViewById<TextView>(R.id.newest).text = ""
                view?.let { it?.findViewById<TextView>(R.id.newest)?.setOnClickListener {
                    ToastUtil.show("暂无消息")
                } }
            } else {
                view.findViewById<TextView>(R.id.newest).text = it.zuixin.title
                view?.let { it?.findViewById<TextView>(R.id.newest)?.setOnClickListener {
                    mContext.startActivity(Intent(mContext, HeadlineActivity::class.java))
                } }
            }
            if (it.chaozan == null) {
                view.findViewById<TextView>(R.id.praised).text = ""
                view?.let { it?.findViewById<TextView>(R.id.praised)?.setOnClickListener {
                    ToastUtil.show("暂无消息")
                } }
            } else {
                view.findViewById<TextView>(R.id.praised).text = it.chaozan.title
                view?.let { it?.findViewById<TextView>(R.id.praised)?.setOnClickListener {
                    mContext.startActivity(Intent(mContext, HeadlineActivity::class.java))
                } }
            }
        })
        // Stops the refresh spinner, replaces the list, loads the hot image and keeps its hotspot
        // id for later taps.
        model.HomeRecommend.observe(this, Observer {
            finishRefresh()
            rentAdapter.setNewData(it.list)
            GlideHelper.setPsth(it.img,view?.findViewById(R.id.hotImg))
            hotspot_id = it.hotspot_id!!
        })

        // Categories fill the horizontal strip inside the header.
        model.HomeTypeBeans.observe(this, Observer {
            adapter.setNewData(it)
        })
        // The banner gets the whole list, and the loader below draws each item.
        model.Banners.observe(this, Observer {
            view.findViewById<com.youth.banner.Banner>(R.id.banner)
                .setImages(it)
                .setImageLoader(object : ImageLoader() {
                    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                        // Only Banner items are drawn; any other path leaves the ImageView
                        // untouched. An img starting with http is used as is, while a relative one
                        // such as /a.jpg gets the server base prefix.
                        if (path is Banner) {
                            imageView?.scaleType = ImageView.ScaleType.FIT_XY
                            val url = if (path.img?.startsWith("http")!!) path.img!! else "http://rental-server.example" + path.img
                            GlideHelper.setPsth(url, imageView!!)
                        }

                    }
                })
                .start()
        })
        // The dialog appears only when the stored vip value is exactly 0; with -1 as the default,
        // an absent value shows nothing. Its button closes it and opens MemberActivity with Vip
        // set to 0.
        if (SPCommon.getInt("vip", -1)==0){
            var dialog = NotifyDialog(mContext)
            dialog.setListenter{
                dialog.dismiss()
                mContext.startActivity(Intent(mContext, MemberActivity::class.java).putExtra("Vip",0))
            }
            dialog.show()
        }
        // Started last, so the first recommend request above still uses the default area.
        location()

    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Resets any earlier bar settings, then makes the status bar transparent over this screen.
        ImmersionBar.with(this).reset().transparentStatusBar().init()
    }

    /**
     * Inner so that its click handler can read the fragment's current city and area.
     */
    inner class Adapter : BaseQuickAdapter<HomeTypeBean, BaseViewHolder>(R.layout.item_home_classify) {
        override fun convert(helper: BaseViewHolder?, item: HomeTypeBean?) {
            // The server base prefix is always added, so category images are expected as relative
            // paths.
            GlideHelper.setPsth("http://rental-server.example" + item?.img, helper?.getView(R.id.mIvIcon))
            helper?.setText(R.id.mTvTlt, item?.name)
            // Tapping a category sends its id as the house type, with type 0.
            helper?.itemView?.setOnClickListener {
                startActivity(
                    Intent(mContext, SearchRentActivity::class.java)
                        .putExtra("houes_type_id", item?.id)
                        .putExtra("city", city)
                        .putExtra("area", area)
                        .putExtra("type", 0)
                )
            }
        }

    }

    /**
     * Pull-to-refresh reloads only the recommend list and reads area when it fires, so a later
     * location fix is picked up. Categories, banner and headlines keep their first load.
     */
    private fun initSwipeRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.refresher) != null) {
            SwipeRefreshHelper.init(requireView().findViewById<SwipeRefreshLayout>(R.id.refresher),
                SwipeRefreshLayout.OnRefreshListener {
                    model.getHomeRecommend(mContext, SPCommon.getInt("id", -1), area)
                }
            )
        }
    }

    /**
     * Called from the recommend observer, so it stops the spinner after both the first load and
     * each pull-to-refresh.
     */
    fun finishRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.refresher) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresher).isRefreshing = false

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Error code 0 is the success case; other codes and null results change nothing. Unlike the
     * header view in initEventAndData, view here is the fragment's root.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                aMapLocation.getLocationType()//获取当前定位结果来源
                val latitude = aMapLocation.getLatitude()//获取纬度
                val longitude = aMapLocation.getLongitude()//获取经度
                aMapLocation.getAccuracy()//获取精度信息
                aMapLocation.getAddress()//地址
                aMapLocation.getCountry()//国家信息
                aMapLocation.getProvince()//省信息
                // The recommend list is not requested again here; the new city and area take
                // effect on the next search tap or pull-to-refresh.
                city = aMapLocation.getCity()//城市信息
                area = aMapLocation.getDistrict()//城区信息
                aMapLocation.getStreet()//街道信息
                aMapLocation.getStreetNum()//街道门牌号信息
                aMapLocation.getCityCode()//城市编码
                aMapLocation.getAdCode()//地区编码
                aMapLocation.getAoiName()//获取当前定位点的AOI信息

                // Coordinates are persisted through SPCommon as text under lat and lon.
                SPCommon.setString("lat", "" + latitude.toString()!!)
                SPCommon.setString("lon", "" + longitude.toString()!!)
                // The header label shows the district, not the city; a fix that comes after the
                // view is gone only updates the fields.
                view?.findViewById<RightTextView>(R.id.City)?.textView?.text = area
            }
        }
    }

    //初始化定位
    private fun location() {
        // Built on the fragment's context, with this fragment registered below as the listener;
        // once mode means a single fix is reported.
        mLocationClient = AMapLocationClient(context)
        //设置定位回调监听
        mLocationClient!!.setLocationListener(this)
        //初始化定位参数
        var mLocationOption = AMapLocationClientOption()
        //设置高精度定位模式
        mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        //设置返回地址信息
        mLocationOption!!.setNeedAddress(true)
        //设置是否只定位一次
        mLocationOption!!.setOnceLocation(true)
        //设置是否强制刷新WIFI
        mLocationOption!!.setWifiActiveScan(true)
        //设置是否允许模拟位置
        mLocationOption!!.setMockEnable(false)
        //设置定位间隔,单位毫秒
        mLocationOption!!.setInterval(2000)
        //给定位客户端对象设置定位参数
        mLocationClient!!.setLocationOption(mLocationOption)
        //启动定位
        mLocationClient!!.startLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is reused without location() running again, so the client lives as long as the
        // fragment.
        mLocationClient?.onDestroy()
    }

}
