/*
 * Builds the lessee home screen: a two-column listing grid whose header holds a category strip,
 * two headline links, a hot image and a banner carousel. initEventAndData wires the views, fires
 * the model requests and calls initdata, which registers the LiveData observers that render every
 * result. Paging state lives in page: the first load and pull-to-refresh reset it to 1 so results
 * replace the list, load-more raises it so results are appended, and a null list ends paging. A
 * one-shot AMap location fix overwrites city and area, and the search screens launched from the
 * header and category items read those fields when tapped.
 */
package com.example.spiderrental.Ui.Lessee.LesseeHome

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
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
import com.example.spiderrental.Bean.HeadlinesBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.LesseeHomeBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeHome.activity.HeadlineActivity
import com.example.spiderrental.Ui.Lessee.LesseeHome.activity.HomeSearchActivity
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.LesseeHomeAdapter
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.VipOpenActivity
import com.example.spiderrental.Ui.Lessor.home.dialog.NotifyDialog
import com.example.spiderrental.Ui.Lessor.view.RightTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.LesseeHomeModel
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.youth.banner.loader.ImageLoader

/**
 * Implements AMapLocationListener so location() can register the fragment itself as the callback
 * for the fix.
 */
class LesseeHomeFragment :
        BaseFragment<LesseeHomeModel>(), AMapLocationListener {
    /**
     * Listing grid adapter; it also carries the header view and the load-more listener.
     */
    var lesseeHomeAdapter = LesseeHomeAdapter()
    /**
     * Inner adapter, so its click handlers read the fragment's current city and area at tap time.
     */
    var classifyAdapter = ClassifyAdapter()
    /**
     * Fixed default city and district, used until a location fix replaces them; area is sent with
     * every listing request.
     */
    var city: String = "济南"
    var area: String = "市中区"
    /**
     * Listing page; 1 makes the data1 observer replace the list, any higher value makes it append.
     */
    var page = 1
    /**
     * Filled from each listing response; until the first one arrives, hot-image and "more" clicks
     * send an empty id.
     */
    var hotspot_id: String = ""
    /**
     * Header view, null until initEventAndData inflates it; the observers' !! on it hold only
     * because initdata is called after inflation.
     */
    var inflate: View? = null
    /**
     * Supplies the class for BaseFragment's generic model.
     */
    override fun GetClass(): Class<LesseeHomeModel> {
        return LesseeHomeModel::class.java
    }

    /**
     * Needs the fragment view, since every lookup uses requireView(). Requests go out before
     * initdata registers observers; LiveData hands the latest value to an observer when it starts
     * observing, so results already posted are still shown.
     */
    override fun initEventAndData() {

        initSwipeRefresh()

        //列表
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager =
                GridLayoutManager(mContext, 2)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter =
                lesseeHomeAdapter

        // Inflated without a parent because the adapter attaches it as a header view below.
        inflate = layoutInflater.inflate(R.layout.head_fragment_home, null)
        val linearLayoutManager =
                LinearLayoutManager(
                        mContext,
                )
        // Categories scroll sideways in a single row inside the header.
        linearLayoutManager.orientation = (LinearLayoutManager.HORIZONTAL)
        inflate?.findViewById<RecyclerView>(R.id.classify)?.layoutManager =
                linearLayoutManager
        inflate?.findViewById<RecyclerView>(R.id.classify)?.adapter =
                classifyAdapter
        // The rent-message row in the shared header layout stays hidden on this screen.
        inflate?.findViewById<LinearLayout>(R.id.mLlRentMsg)?.setVisibility(View.GONE)
        lesseeHomeAdapter.addHeaderView(inflate)
        // page is raised before the request, so the response lands in the append branch; a missing
        // stored id becomes the string "-1".
        lesseeHomeAdapter.setOnLoadMoreListener({
            page++
            model.lesseehome(mContext, SPCommon.getInt("id", -1).toString(), area, page)
        }, requireView().findViewById(R.id.recycler))
        model.getHouseType(mContext)


        model.getHomeClass(mContext)
        // Reset so this first response replaces rather than appends.
        page = 1
        model.lesseehome(
                mContext,
                SPCommon.getInt("id", -1).toString(),
                area,
                page)
        //轮播图
        model.getBanner(mContext)
        initdata()

        InitCliick()
        // Location starts last; the listing above was already requested with the default area.
        location()
    }

    /**
     * Every observer uses the fragment as lifecycle owner and updates the header or adapters. The
     * VIP dialog check also runs here, so it is shown each time initdata runs.
     */
    fun initdata() {
        model.headlines.observe(this@LesseeHomeFragment, object : Observer<HeadlinesBean> {
            override fun onChanged(t: HeadlinesBean) {
                // With no newest headline the text is cleared and a tap only shows a toast; the
                // listener is replaced on every emission, so the latest data decides what a tap
                // does.
                if (t.zuixin == null) {
                    inflate!!.findViewById<TextView>(R.id.newest).setText("")

                    inflate?.findViewById<TextView>(R.id.newest)
                            ?.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    ToastUtil.show("暂无消息")
                                }

                            })
                } else {
                    inflate!!.findViewById<TextView>(R.id.newest).setText(t.zuixin.title)
                    inflate?.findViewById<TextView>(R.id.newest)
                            ?.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    mContext.startActivity(
                                            Intent(
                                                    mContext,
                                                    HeadlineActivity::class.java
                                            )
                                    )
                                }

                            })

                }
                // Same pattern as the newest headline, for the most-praised entry.
                if (t.chaozan == null) {
                    inflate!!.findViewById<TextView>(R.id.praised).setText("")
                    inflate?.findViewById<TextView>(R.id.praised)
                            ?.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    ToastUtil.show("暂无消息")
                                }

                            })
                } else {
                    inflate!!.findViewById<TextView>(R.id.praised).setText(t.chaozan.title)
                    inflate?.findViewById<TextView>(R.id.praised)
                            ?.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    mContext.startActivity(
                                            Intent(
                                                    mContext,
                                                    HeadlineActivity::class.java
                                            )
                                    )
                                }

                            })
                }
            }

        })
        model.HomeTypeBeans.observe(this@LesseeHomeFragment,
                object : Observer<List<HomeTypeBean>> {
                    override fun onChanged(t: List<HomeTypeBean>?) {
                        // Replaces the whole category list on each emission.
                        classifyAdapter.setNewData(t)
                    }

                })
        model.data1.observe(this@LesseeHomeFragment,
                object : Observer<LesseeHomeBean> {
                    override fun onChanged(lesseeHomeBean: LesseeHomeBean) {
                        // Stops the refresh spinner for both refreshes and page loads.
                        finishRefresh()
                        GlideHelper.setPsth(
                                lesseeHomeBean.img,
                                inflate?.findViewById<QMUIRadiusImageView>(R.id.hotImg)
                        )
                        // Kept for the hot-image and "more" clicks in InitCliick.
                        hotspot_id = lesseeHomeBean.hotspot_id
                        // The loading state is cleared first, and then a null list switches it to
                        // the end state. For example, if page 3 returns a null list, loadMoreEnd
                        // stops further loads; an empty non-null list on page 3 appends nothing
                        // and leaves load-more active.
                        lesseeHomeAdapter.loadMoreComplete()
                        if (lesseeHomeBean.list != null) {
                            //列表
                            if (page == 1) {
                                lesseeHomeAdapter.setNewData(lesseeHomeBean.list)
                            } else {
                                lesseeHomeAdapter.addData(lesseeHomeBean.list)
                            }
                        } else {
                            //加载更多
                            lesseeHomeAdapter.loadMoreEnd()
                        }
                    }
                })
        // Shows the error text and stops the spinner; page keeps any value load-more already
        // raised, so the next load-more asks for the page after it.
        model.error.observe(this@LesseeHomeFragment,
                object : Observer<BaseException> {
                    override fun onChanged(t: BaseException) {
                        ToastUtil.show(t.msg)
                        finishRefresh()
                    }
                })
        // Only a stored vip value of exactly 0 shows the prompt; a missing value reads as -1 and
        // shows nothing.
        if (SPCommon.getInt("vip", -1) == 0) {
            val dialog = NotifyDialog(mContext)
            dialog.setListenter(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The dialog is dismissed before the VIP screen opens, with extra Vip set to
                    // 0.
                    dialog.dismiss()
                    mContext.startActivity(
                            Intent(
                                    mContext,
                                    VipOpenActivity::class.java
                            ).putExtra("Vip", 0)
                    )
                }

            })
            dialog.show()
        }
        model.Banners.observe(this@LesseeHomeFragment, object : Observer<List<Banner>> {
            override fun onChanged(t: List<Banner>?) {
                // Safe calls make the whole chain a no-op if the header has no banner view;
                // start() runs again on each new banner list.
                inflate?.findViewById<com.youth.banner.Banner>(R.id.banner)
                        ?.setImages(t)
                        ?.setImageLoader(object : ImageLoader() {
                            override fun displayImage(
                                    context: Context?,
                                    path: Any?,
                                    imageView: ImageView?
                            ) {
                                // Only Banner items are drawn; any other path type leaves the
                                // image view untouched.
                                if (path is Banner) {
                                    imageView?.scaleType = ImageView.ScaleType.FIT_XY
                                    var img = ""
                                    // Absolute URLs are used as they are, while relative ones get
                                    // the fixed media host prefix; for example "/up/a.jpg" becomes
                                    // that host followed by "/up/a.jpg".
                                    if (path.img?.startsWith("http")!!) {
                                        img = path.img
                                    } else {
                                        img = "http://media.example" + path.img
                                    }
                                    GlideHelper.setPsth(
                                            img,
                                            imageView!!
                                    )
                                }
                            }

                        })
                        ?.start()
            }
        })
    }

    /**
     * Intents are built at click time, so they carry whatever city and area hold then. Every entry
     * here sends house type 0 and type 0, except the hot image (1) and "more" (2), which also add
     * hotspot_id.
     */
    fun InitCliick() {
        //周边搜房
        requireView().findViewById<LinearLayout>(R.id.search).setOnClickListener(object :
                View.OnClickListener {
            // Area search: house type 0, type 0, with the current city and area.
            override fun onClick(v: View?) {
                mContext.startActivity(
                        Intent(
                                mContext,
                                HomeSearchActivity::class.java
                        ).putExtra("houes_type_id", 0).putExtra("city", city)
                                .putExtra("area", area).putExtra("type", 0)
                )
            }
        })
        //头条
        inflate?.findViewById<ImageView>(R.id.adImg)?.setOnClickListener(object :
                View.OnClickListener {
            // The ad image opens the headline screen without extras.
            override fun onClick(v: View?) {
                mContext.startActivity(
                        Intent(
                                mContext,
                                HeadlineActivity::class.java
                        )
                )
            }
        })
        //热门搜索
        inflate?.findViewById<QMUIRadiusImageView>(R.id.hotImg)?.setOnClickListener(
                object : View.OnClickListener {
                    // Hot image: type 1 plus the hotspot_id stored from the latest listing.
                    override fun onClick(v: View?) {
                        mContext.startActivity(
                                Intent(
                                        mContext,
                                        HomeSearchActivity::class.java
                                ).putExtra("houes_type_id", 0).putExtra("city", city)
                                        .putExtra("area", area).putExtra("type", 1)
                                        .putExtra("hotspot_id", hotspot_id)
                        )
                    }
                })
        //更多
        inflate?.findViewById<TextView>(R.id.mTvMore)?.setOnClickListener(
                object : View.OnClickListener {
                    // "More": type 2 plus the same stored hotspot_id.
                    override fun onClick(v: View?) {
                        mContext.startActivity(
                                Intent(
                                        mContext,
                                        HomeSearchActivity::class.java
                                ).putExtra("houes_type_id", 0).putExtra("city", city)
                                        .putExtra("area", area).putExtra("type", 2)
                                        .putExtra("hotspot_id", hotspot_id)
                        )
                    }
                })
    }

    /**
     * Runs the base setup first, then resets the immersion bar to a transparent status bar.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).reset().transparentStatusBar().init()
    }

    /**
     * The null check lets layouts without a refresher skip setup; a refresh resets page to 1 so
     * the response replaces the list.
     */
    private fun initSwipeRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.refresher) != null) {
            SwipeRefreshHelper.init(
                    requireView().findViewById(R.id.refresher),
                    object :
                            SwipeRefreshLayout.OnRefreshListener {
                        override fun onRefresh() {
                            page = 1
                            model.lesseehome(
                                    mContext,
                                    SPCommon.getInt("id", -1).toString(),
                                    area,
                                    page
                            )
                        }
                    })
        }
    }

    /**
     * Called from both the data and error observers so the spinner always stops after a response.
     */
    fun finishRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.refresher) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresher).setRefreshing(false)
        }
    }

    /**
     * Only a fix with errorCode 0 changes state. city and area are overwritten, and later listing
     * requests, refreshes and searches use them. The list already on screen is not reloaded here.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (amapLocation != null) {
            if (amapLocation.errorCode == 0) {
                val type: Int = amapLocation.locationType
                val latitude = amapLocation.getLatitude()
                val longitude = amapLocation.getLongitude()
                val accuracy: Float = amapLocation.getAccuracy()
                val address = amapLocation.getAddress()
                val country = amapLocation.getCountry()
                val province = amapLocation.getProvince()
                city = amapLocation.getCity()
                area = amapLocation.district
                val street = amapLocation.getStreet()
                val streetNum = amapLocation.getStreetNum()
                val cityCode = amapLocation.getCityCode()
                val adCode = amapLocation.getAdCode()
                val aoiName = amapLocation.getAoiName()
                // Coordinates are stored as strings under the lat and lon preference keys.
                SPCommon.setString("lat","" + latitude.toString())
                SPCommon.setString("lon","" + longitude.toString())
                // The city label shows the district, not the city.
                requireView().findViewById<RightTextView>(R.id.City).textView.setText(area)
            }
        }
    }

    /**
     * Requests a single high-accuracy fix with an address. Results arrive in onLocationChanged.
     */
    private fun location() {

        var mlocationClient = AMapLocationClient(context)
        //初始化定位参数
        var mLocationOption = AMapLocationClientOption()
        //设置定位监听
        mlocationClient.setLocationListener(this)
        //设置定位模式为高精度模式
        mLocationOption.locationMode = (AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        //获取一次定位结果
        mLocationOption.isOnceLocation = true
        //开启WiFi主动扫描
        mLocationOption.isWifiActiveScan = true
        //设置返回地址信息
        mLocationOption.isNeedAddress = true
        //不允许模拟位置
        mLocationOption.isMockEnable = false
        //单位是毫秒
        mLocationOption.interval = 2000
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption)
        //启动定位
        mlocationClient.startLocation()
        // Kept so onDestroy can release the client.
        locationClient = mlocationClient
    }

    // The client location() starts, released when the fragment is destroyed.
    private var locationClient: AMapLocationClient? = null

    /**
     * The location client is released before the base teardown.
     */
    override fun onDestroy() {
        locationClient?.onDestroy()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_lessee_home
    }

    /**
     * Each category tile opens the search screen for its house type. Unlike banners, the icon path
     * always gets the media host prefix, even when it is already absolute.
     */
    inner class ClassifyAdapter : BaseQuickAdapter<HomeTypeBean, BaseViewHolder>(R.layout.item_home_classify) {
        override fun convert(helper: BaseViewHolder?, item: HomeTypeBean?) {
            GlideHelper.setPsth(
                    "http://media.example" + item?.img,
                    helper?.getView<ImageView>(R.id.mIvIcon)
            )
            helper?.setText(R.id.mTvTlt, item?.name)
            helper?.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Sends the tapped category's id as houes_type_id with type 0, plus the city
                    // and area held at tap time.
                    startActivity(
                            Intent(
                                    mContext,
                                    HomeSearchActivity::class.java
                            ).putExtra("houes_type_id", item?.id).putExtra("city", city).putExtra(
                                    "area",
                                    area
                            ).putExtra("type", 0)
                    )
                }
            })
        }
    }
}
