/*
 * Shows rental listings on a map and in a paged list around the user's district, filtered by
 * choices made in five drop-down popups. A one-shot AMap location fix sets the map center and the
 * district. It then asks LessorMapVM for that district's areas and for the first page of listings.
 * The view model answers through LiveData observed in initData, which draws the area markers and
 * fills the list. Each popup only writes its picked id into a field here, and its submit button
 * reruns the search from page 1 with all fields together.
 */
package com.example.spiderrental.Ui.Lessor.nearby.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.example.spiderrental.App.BaseApplication
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchFilteAdapter
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapter
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeSearchCityAdapter
import com.example.spiderrental.Ui.Lessor.view.RightTextView
import com.example.spiderrental.Util.PopWindowUtil
import com.example.spiderrental.ViewModel.LessorMapVM
import com.gyf.immersionbar.ImmersionBar

/**
 * The filter fields below hold the current search state that every getSearch call reads. The int
 * filters start at 0, which matches the id of the "不限" entry that initData puts at the head of
 * each option list. An empty area_id means no marker area is applied, and page is the 1-based page
 * of results last requested.
 */
class MapActivity:AppCompatActivity(),AMapLocationListener {
    var aMap:AMap? = null
    var model:LessorMapVM? = null

    /**
     * Set only in onLocationChanged; the marker observer mirrors each area point through it, so it
     * must be set before marker data arrives.
     */
    var centerpoint:LatLng? = null
    private  var popup_city:View? = null
    lateinit var arrowDown: Animation
    lateinit var arrowUp: Animation
    private  var popup_type:View? = null
    private  var popup_house:View? = null
    private  var popup_price:View? = null
    private  var PopupFilterView:View? =  null
    var rentAdapter: HomeRentAdapter = HomeRentAdapter()
    var array: ArrayList<String> = ArrayList()
    var popup_typeAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()
    var popup_houseAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()
    var popup_priceAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()

    var FilteDecorationAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()
    var FilteOrientedAdapter: HomeSearchFilteAdapter  = HomeSearchFilteAdapter()
    var FilteSourceAdapter: HomeSearchFilteAdapter  = HomeSearchFilteAdapter()

    var HomeSearchCityAdapter: HomeSearchCityAdapter = HomeSearchCityAdapter()
    /**
     * Overwritten by the located city when a location fix succeeds.
     */
    var city:String  = "济南"
    /**
     * Starting district; stays in place if the location fix fails, and is replaced by a fix or by
     * the third level of the city popup.
     */
    private var region:String = "市中区"
    private var houes_type:Int = 0
    private var apartment:Int = 0
    private var money:Int = 0
    private var houes_ren:Int = 0
    private var dir:Int = 0
    /**
     * Holds a marker title, which is the area name given to that marker in the AreaBeanMD
     * observer.
     */
    private var area_id:String = ""
    private var is_personal:Int = 0
    var page:Int = 1
    private var locationClient: AMapLocationClient? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nearby)
        // The MapView must receive the saved state here and then get each lifecycle call
        // forwarded, which the overrides further down do.
        findViewById<MapView>(R.id.map).onCreate(savedInstanceState)
        // aMap is null on a fresh instance, so the map is set up and the marker listener
        // registered once per activity.
        if (aMap == null){
            aMap =  findViewById<MapView>(R.id.map).map
            aMap = findViewById<MapView>(R.id.map).map
            aMap?.uiSettings?.isZoomControlsEnabled = false//隐藏缩放按钮
            aMap?.setOnMarkerClickListener(object : AMap.OnMarkerClickListener{
                // model is read when a marker is tapped, not when the listener is made, so
                // assigning it further down in onCreate is enough.
                override fun onMarkerClick(p0: Marker?): Boolean {
                    page = 1
                    // Tapping a marker restarts from page 1 and narrows the search to that
                    // marker's area, keeping all other filters.
                    area_id = p0!!.title
                    model?.getSearch(
                        this@MapActivity,
                        region,
                        houes_type.toString(),
                        apartment.toString(),
                        money.toString(),
                        houes_ren.toString(),
                        dir.toString(),
                        area_id,
                        if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.length!! != 0) popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString() else null,
                        if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.length!! != 0) popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString() else null,
                        page
                    )
                    // Returning false leaves AMap's default marker handling in place after the
                    // search is started.
                    return false
                }
            })
        }

        // The view model comes from the application-wide AndroidViewModelFactory and is scoped to
        // this activity.
        model = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(BaseApplication.getInstance())
        )[LessorMapVM::class.java]
        arrowDown = AnimationUtils.loadAnimation(this, R.anim.arrow_down)
        arrowUp = AnimationUtils.loadAnimation(this, R.anim.arrow_up)
        // The popup views are inflated once here and reused each time their header is tapped, so
        // their selections persist between openings.
        popup_city = View.inflate(this, R.layout.popup_city, null)
        popup_city?.findViewById<RecyclerView>(R.id.RecyclerViewCity)?.layoutManager = LinearLayoutManager(this)
        popup_city?.findViewById<RecyclerView>(R.id.RecyclerViewCity)?.adapter = HomeSearchCityAdapter
        // The city list drills down in three levels that its TYPE tracks: 1 is provinces, 2 is
        // cities and 3 is areas.
        HomeSearchCityAdapter.setTYPE(1)
        // A province tap loads its cities, a city tap loads its areas, and an area tap only stores
        // the district name until submit. The list's content changes through the ProvinceBeans,
        // CityBeans and AreaBeans observers, which also move TYPE to the next level.
        HomeSearchCityAdapter.setListener { view, bean, position ->
            when(HomeSearchCityAdapter.getTYPE()){
                 1-> model?.getcity(this, bean.id)
                 2->{
                     model?.getArea(this, bean.id)
                 }
                 3->{
                     region = bean.name
                 }
            }
        }


        // Confirming the city popup applies the chosen district to the header label, the listing
        // search and the map markers.
        popup_city?.findViewById<TextView>(R.id.mTvSubmitCity)?.setOnClickListener {
            PopWindowUtil.getInstance(this).setDismiss()
            findViewById<RightTextView>(R.id.location).textView.text = region
            page = 1
            // A marker's area belongs to the old region, so its filter is dropped.
            area_id = ""
            model?.getSearch(
                this,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                area_id,
                if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.length!! != 0) popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString() else null,
                if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.length!! != 0) popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString() else null,
                page
            )
            // Reloads the markers for the new district, and the AreaBeanMD observer then refits
            // the camera around them.
            model?.getAreaBean(this, region)

        }
        popup_type = View.inflate(this, R.layout.popup_type, null)
        popup_type?.findViewById<RecyclerView>(R.id.RecyclerViewType)?.layoutManager = GridLayoutManager(this, 4)
        popup_type?.findViewById<RecyclerView>(R.id.RecyclerViewType)?.adapter = popup_typeAdapter
        // Tapping an option only records its id; nothing is fetched until the submit button of
        // this popup is pressed.
        popup_typeAdapter.setListener { view, bean, position -> houes_type = bean.id  }
        popup_type?.findViewById<TextView>(R.id.mTvSubmitType)?.setOnClickListener {
            PopWindowUtil.getInstance(this).setDismiss()
            page = 1
            // The min and max price text boxes live in popup_price and are read by every search,
            // so that popup must be inflated before any search can run. An empty box is sent as
            // null rather than as an empty string.
            model?.getSearch(
                this,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                area_id,
                if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.length!! != 0) popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString() else null,
                if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.length!! != 0) popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString() else null,
                page
            )
        }
        popup_house = View.inflate(this, R.layout.popup_house, null)
        popup_house?.findViewById<RecyclerView>(R.id.RecyclerViewHouse)?.layoutManager = GridLayoutManager(this, 4)
        popup_house?.findViewById<RecyclerView>(R.id.RecyclerViewHouse)?.adapter = popup_houseAdapter
        popup_houseAdapter.setListener { view, bean, position -> apartment = bean.id  }
        popup_house?.findViewById<TextView>(R.id.mTvSubmitHouse)?.setOnClickListener {
            PopWindowUtil.getInstance(this).setDismiss()
            page = 1
            model?.getSearch(
                this,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                area_id,
                if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.length!! != 0) popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString() else null,
                if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.length!! != 0) popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString() else null,
                page
            )
        }
        popup_price = View.inflate(this, R.layout.popup_price, null)
        popup_price?.findViewById<RecyclerView>(R.id.RecyclerViewPrice)?.layoutManager = GridLayoutManager(this, 4)
        popup_price?.findViewById<RecyclerView>(R.id.RecyclerViewPrice)?.adapter = popup_priceAdapter
        // The price chip id goes into money, while the typed min and max prices travel as separate
        // arguments; both are sent together.
        popup_priceAdapter.setListener { view, bean, position ->  money = bean.id
        }
        popup_price?.findViewById<TextView>(R.id.mTvSubmitPrice)?.setOnClickListener {
            PopWindowUtil.getInstance(this).setDismiss()
            page = 1
            model?.getSearch(
                this,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                area_id,
                if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.length!! != 0) popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString() else null,
                if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.length!! != 0) popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString() else null,
                page
            )
        }
        // One popup gathers three option lists; its single submit button searches with all of them
        // at once.
        PopupFilterView = View.inflate(this, R.layout.popup_filter, null)
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewDecoration)?.layoutManager = GridLayoutManager(this, 4)
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewDecoration)?.adapter = FilteDecorationAdapter
        FilteDecorationAdapter.setListener { view, bean, position -> houes_ren = bean.id  }
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewOriented)?.layoutManager = GridLayoutManager(this, 4)
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewOriented)?.adapter = FilteOrientedAdapter
        FilteOrientedAdapter.setListener { view, bean, position -> dir = bean.id  }
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)?.layoutManager = GridLayoutManager(this, 4)
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)?.adapter = FilteSourceAdapter
        FilteSourceAdapter.setListener { view, bean, position ->   is_personal = bean.id
        }
        PopupFilterView?.findViewById<TextView>(R.id.mTvSubmitAll)?.setOnClickListener {
            PopWindowUtil.getInstance(this).setDismiss()
            page = 1
            model?.getSearch(
                this,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                area_id,
                if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.length!! != 0) popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString() else null,
                if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.length!! != 0) popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString() else null,
                page
            )
        }
        // The source list and its title are hidden, so that option group can't be picked on this
        // screen.
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)?.setVisibility(View.GONE)
        PopupFilterView?.findViewById<TextView>(R.id.Source)?.setVisibility(View.GONE)

        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter = rentAdapter
        page = 1
        // Load-more bumps page before the request, which tells the LessorNearbyBean observer to
        // append rather than replace. For example, after page 1 the next scroll-end asks for page
        // 2 with the current filters.
        rentAdapter.setOnLoadMoreListener({
            page++
            model?.getSearch(
                this,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                area_id,
                if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.length!! != 0) popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString() else null,
                if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.length!! != 0) popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString() else null,
                page
            )
        },findViewById<RecyclerView>(R.id.recycler) )
        // The observers are attached before location() and getAllHouseType start the first
        // requests.
        initData()
        initClick()
        statusBar()
        location()
        // Fills the option lists of the type, house, price and filter popups through the
        // AllHouseTypeBeans observer.
        model?.getAllHouseType(this)
    }

    private fun initData() {
        // The option lists are changed in place: each gets a "不限" head, and the adapters receive
        // those same lists.
        model?.AllHouseTypeBeans?.observe(this, Observer {
            it.apply {
                // A "不限" entry with id 0 is put at the front of every list and selected,
                // matching the filter fields' default of 0. Each list gets its own instance, so
                // a pick in one popup leaves the others' selection alone.
                fun allBean(): HomeTypeBean {
                    val allBean = HomeTypeBean()
                    allBean.isSelected = false
                    allBean.name = "不限"
                    allBean.id = 0
                    return allBean
                }
                this.houes_type.add(0, allBean())
                this.apartment.add(0, allBean())
                this.money.add(0, allBean())
                this.houes_ren.add(0, allBean())
                this.dir.add(0, allBean())

                // Only the "不限" head starts selected, which matches the fields' default of 0, so
                // the first search is unfiltered on these options.
                this.houes_type[0].isSelected = true
                this.apartment[0].isSelected = true
                this.money[0].isSelected = true
                this.houes_ren[0].isSelected = true
                this.dir[0].isSelected = true

                popup_typeAdapter.setNewData(this.houes_type)
                popup_houseAdapter.setNewData(this.apartment)
                popup_priceAdapter.setNewData(this.money)
                FilteDecorationAdapter.setNewData(this.houes_ren)
                FilteOrientedAdapter.setNewData(this.dir)
            }
        })

        // Each level of the place hierarchy reuses the one city adapter, and the TYPE set here
        // decides what the next tap in that list does.
        model?.ProvinceBeans?.observe(this, Observer {
            HomeSearchCityAdapter.setNewData(it)
            HomeSearchCityAdapter.setTYPE(1)
        })
        model?.CityBeans?.observe(this, Observer {
            HomeSearchCityAdapter.setNewData(it)
            HomeSearchCityAdapter.setTYPE(2)
        })
        model?.AreaBeans?.observe(this, Observer {
            HomeSearchCityAdapter.setNewData(it)
            HomeSearchCityAdapter.setTYPE(3)
        })
        // Draws one marker per area and fits the camera so that the center and all markers are in
        // view.
        model?.AreaBeanMD?.observe(this, Observer {
            // The markers of an earlier region go before the new ones are added.
            aMap?.clear()
            val builder: LatLngBounds.Builder = LatLngBounds.builder()
            if (it.isNotEmpty()) {
                for (i in it.indices) {
                    val lat_bean =  it[i].lat
                    val lon_bean =  it[i].lng

                    // A blank lat or lng falls back to a fixed coordinate, so a bad row still
                    // yields a marker instead of a parse error.
                    val qidian_lat = if (TextUtils.isEmpty(lat_bean))  39.906901 else lat_bean.toDouble()
                    val qidian_lng = if (TextUtils.isEmpty(lon_bean))  116.397972 else lon_bean.toDouble()
                    val qidian_latlng = LatLng(qidian_lat, qidian_lng)
                    // point mirrored through the center so the bounds stay centered on it
                    val terminal_lat = centerpoint?.latitude!! * 2 - qidian_latlng.latitude
                    val terminal_lng = centerpoint?.longitude!! * 2 - qidian_latlng.longitude
                    val terminal_latlng = LatLng(terminal_lat, terminal_lng)

                    builder.include(qidian_latlng)
                    builder.include(terminal_latlng)
                    aMap?.addMarker(
                        MarkerOptions().position(qidian_latlng).title(it[i].name)
                    )
                }
            }
            if (aMap != null) {
                // The 50 is the padding in pixels kept between the bounds and the map's edges.
                aMap!!.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        builder.build(),
                        50
                    )
                )
            }
        })

        // Each page of results arrives here, and the page field decides whether the rows replace
        // the list or extend it.
        model?.LessorNearbyBean?.observe(this, Observer {
            // The load-more spinner is stopped first so that either branch below leaves the
            // adapter ready for the next scroll.
            rentAdapter.loadMoreComplete()
              // Rows on page 1 replace the list, since that page follows a new filter; rows on
              // later pages are appended.
              if (it.isNotEmpty()){
                  if(page == 1){
                      rentAdapter.setNewData(it)
                  }else{
                      rentAdapter.addData(it)
                  }
              }else{
                  // An empty page ends paging. On page 1 it also clears the list, so an empty
                  // result does not leave old rows on screen.
                  rentAdapter.loadMoreEnd()
                  if (page == 1)  rentAdapter.setNewData(null)
              }

        })

    }

    private fun statusBar(){
        // Draws a white status bar with dark icons, and makes the content fit below the system
        // bars.
        ImmersionBar.with(this).reset().statusBarColor(R.color.hl_white).statusBarDarkFont(true).fitsSystemWindows(true).init()
    }


    /**
     * The MapView's onResume and onPause are forwarded so the map pauses and resumes its rendering
     * with the activity.
     */
    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.map).onPause()
    }

    /**
     * Destroying the location client too lets it release its resources along with the map.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.map).onDestroy()
        locationClient?.onDestroy()
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the map's state into the Bundle that onCreate passes back to MapView.onCreate.
        findViewById<MapView>(R.id.map).onSaveInstanceState(outState)
    }


    /**
     * Each header opens its popup anchored under itself through PopWindowUtil, together with the
     * cover view and the classify bar.
     */
    private fun initClick() {
        findViewById<RightTextView>(R.id.location).setOnClickListener {
            // Opening the city popup reloads provinces, so the drill-down always begins again from
            // level 1.
            model?.getprovince(this)
            PopWindowUtil.getInstance(this).popupCrater(findViewById<RightTextView>(R.id.location),popup_city,findViewById<View>(R.id.cover),findViewById<LinearLayout>(R.id.classify))
        }

        findViewById<RightTextView>(R.id.type).setOnClickListener {
            PopWindowUtil.getInstance(this).popupCrater(findViewById<RightTextView>(R.id.type),popup_type,findViewById<View>(R.id.cover),findViewById<LinearLayout>(R.id.classify))
        }
        findViewById<RightTextView>(R.id.house).setOnClickListener {
            PopWindowUtil.getInstance(this).popupCrater(findViewById<RightTextView>(R.id.house),popup_house,findViewById<View>(R.id.cover),findViewById<LinearLayout>(R.id.classify))
        }
        findViewById<RightTextView>(R.id.price).setOnClickListener {
            PopWindowUtil.getInstance(this).popupCrater(findViewById<RightTextView>(R.id.price),popup_price,findViewById<View>(R.id.cover),findViewById<LinearLayout>(R.id.classify))
        }
        findViewById<RightTextView>(R.id.filter).setOnClickListener {
            PopWindowUtil.getInstance(this).popupCrater(findViewById<RightTextView>(R.id.filter),PopupFilterView,findViewById<View>(R.id.cover),findViewById<LinearLayout>(R.id.classify))
        }
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

    }

    /**
     * Keeping the client in locationClient lets onDestroy release it.
     */
    private  fun location() {
        //初始化定位
        val mLocationClient = AMapLocationClient(this)
        locationClient = mLocationClient
        //设置定位回调监听
        mLocationClient.setLocationListener(this)
        //声明AMapLocationClientOption对象
        val mLocationOption = AMapLocationClientOption()
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.locationMode =
            AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置返回地址信息
        mLocationOption.isNeedAddress = true
        //设置只定位一次
        mLocationOption.isOnceLocation = true
        //设置强制刷新WIFI
        mLocationOption.isWifiActiveScan = true
        //设置不允许模拟位置
        mLocationOption.isMockEnable = false
        //设置定位间隔,单位毫秒
        mLocationOption.interval = 2000
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
        //启动定位
        mLocationClient.startLocation()
    }

    /**
     * Runs for the one location result, whether it succeeded or failed, and then starts the first
     * marker and listing loads.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (aMapLocation != null) {
            // An errorCode of 0 means success; only then are city and region replaced by the
            // located values.
            if (aMapLocation.errorCode == 0) {
                //可在其中解析amapLocation获取相应内容。
                aMapLocation.locationType//获取当前定位结果来源
                aMapLocation.latitude//获取纬度
                aMapLocation.longitude//获取经度
                aMapLocation.accuracy//获取精度信息
                aMapLocation.address//地址
                aMapLocation.country//国家信息
                aMapLocation.province//省信息
                city = aMapLocation.city//城市信息
                region = aMapLocation.district//城区信息
                aMapLocation.street//街道信息
                aMapLocation.streetNum//街道门牌号信息
                aMapLocation.cityCode//城市编码
                aMapLocation.adCode//地区编码
                aMapLocation.aoiName//获取当前定位点的AOI信息
            }
        }

        // A latitude or longitude of exactly 0.0 is replaced by a fixed fallback, so the map has a
        // usable center.
        val latitude
                = if(aMapLocation?.latitude == 0.0) 36.662596
        else aMapLocation?.latitude
        val longitude
                = if(aMapLocation?.longitude == 0.0) 117.001885
        else aMapLocation?.longitude
        // centerpoint is set before getAreaBean, because the marker observer mirrors points
        // through it.
        centerpoint =  LatLng(latitude!!, longitude!!)

        // Markers and the first page are both requested for the same region, which the header
        // label then shows.
        model?.getAreaBean(this, region)
        page = 1
        model?.getSearch(
            this,
            region,
            houes_type.toString(),
            apartment.toString(),
            money.toString(),
            houes_ren.toString(),
            dir.toString(),
            area_id,
            if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.length!! !=0) popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString() else null,
            if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.length!! !=0) popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString() else null,
            page
        )
        findViewById<RightTextView>(R.id.location).textView.text = region
    }


}
