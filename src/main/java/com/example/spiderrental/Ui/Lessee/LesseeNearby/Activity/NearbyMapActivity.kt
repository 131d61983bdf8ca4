/*
 * Shows rental areas near the user as map markers and matching listings in a list, narrowed by a
 * set of filter popups. onCreate inflates five popup views once and binds each filter adapter's
 * click to a field: houes_type, apartment, money, houes_ren, dir, is_personal or region. Each
 * popup's submit button dismisses the popup and calls getSearch with every current field. initData
 * observes the view model's LiveData for filter options, the province, city and area chain, area
 * coordinates that become markers, and pages of listings. location() asks for a single fix, and
 * onLocationChanged sets region and centerpoint, then loads the area markers and the first search.
 */
package com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.example.spiderrental.App.BaseApplication
import com.example.spiderrental.Bean.AllHouseTypeBean
import com.example.spiderrental.Bean.AreaBean
import com.example.spiderrental.Bean.CityBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Bean.LesseeHomeBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchAdapter
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchFilteAdapter
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchSourceAdapter
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeSearchCityAdapter
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.PopWindowUtil
import com.example.spiderrental.ViewModel.LesseeNearbyMapVM
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_nearby.*
import kotlinx.android.synthetic.main.popup_city.view.*
import kotlinx.android.synthetic.main.popup_filter.view.*
import kotlinx.android.synthetic.main.popup_house.view.*
import kotlinx.android.synthetic.main.popup_price.view.*
import kotlinx.android.synthetic.main.popup_type.view.*

class NearbyMapActivity : AppCompatActivity(), AMapLocationListener {
    // Assigned in onCreate after the marker listener is registered; every use goes through ?. so a
    // call made while it is null does nothing.
    var model: LesseeNearbyMapVM? = null;
    // The list adapter; the lesseeHomeBeans observer replaces or appends its data depending on
    // page.
    var Adapter: HomeSearchAdapter =
        HomeSearchAdapter();
    // Loaded in onCreate; being lateinit, reading either one before that throws
    // UninitializedPropertyAccessException.
    lateinit var arrowDown: Animation;
    lateinit var arrowUp: Animation;
    // Each popup view is inflated once in onCreate and handed to PopWindowUtil every time its tab
    // is tapped, so the adapters' selections and the typed price bounds persist between openings.
    private var popup_type: View? = null;
    private var popup_house: View? = null;
    private var popup_price: View? = null;
    private var PopupFilterView: View? = null;
    private var popup_city: View? = null;
    // The filter adapters each write the clicked bean's id into one field; nothing is sent until a
    // submit button reads those fields.
    var popup_typeAdapter: HomeSearchFilteAdapter =
        HomeSearchFilteAdapter();
    var popup_houseAdapter: HomeSearchFilteAdapter =
        HomeSearchFilteAdapter();
    var popup_priceAdapter: HomeSearchFilteAdapter =
        HomeSearchFilteAdapter();
    var FilteDecorationAdapter: HomeSearchFilteAdapter =
        HomeSearchFilteAdapter();
    var FilteOrientedAdapter: HomeSearchFilteAdapter =
        HomeSearchFilteAdapter();
    var FilteSourceAdapter: HomeSearchSourceAdapter =
        HomeSearchSourceAdapter();
    // One adapter serves all three levels of the region picker; its TYPE value (1, 2 or 3) decides
    // what a click in the city popup does.
    var HomeSearchCityAdapter: HomeSearchCityAdapter =
        HomeSearchCityAdapter();
    // Filled with three fixed entries in initData, of which only the first starts selected.
    var FilteSourceList: ArrayList<ImgText> =
        ArrayList();
    // Each of these ids is sent to getSearch as a string; 0 is the value before any choice and
    // matches the id 0 of the entry prepended to every option list in initData.
    private var houes_type = 0; //0 不限
    private var apartment = 0  //0 不限
    private var money = 0  //0 不限
    private var houes_ren = 0  //0 不限
    private var dir = 0  //0 不限
    private var is_personal = 0  //0 全部
    // Sent with every search and shown in the location tab; onLocationChanged overwrites it with
    // the located district, and an area click in the city popup overwrites it too.
    private var region = "市中区"
    // Every search in this class sends page, and nothing here changes it, so the listings observer
    // always takes its page 1 branches and replaces the list.
    private var page = 1
    var array: ArrayList<String> = ArrayList()

    // map.onCreate must receive the saved state before map.map is read, since the map view
    // restores its state there.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nearby)
        map.onCreate(savedInstanceState)
        // aMap is null on a first create, so the map is configured and the marker listener
        // attached once.
        if (aMap == null) {
            aMap = map.map
            aMap = map.map
            aMap?.uiSettings?.isZoomControlsEnabled = false
            // A marker tap repeats the search with the marker's title in the slot that every other
            // search fills with null; the title is the area name set on the marker in the
            // areaBeanMD observer. Empty price fields are sent as null, non-empty ones as their
            // text. Returning false leaves the tap unconsumed, so the map still applies its own
            // default handling.
            aMap?.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
                override fun onMarkerClick(marker: Marker?): Boolean {
                    model?.getSearch(
                        this@NearbyMapActivity,
                        page,
                        region,
                        houes_type.toString(),
                        apartment.toString(),
                        money.toString(),
                        houes_ren.toString(),
                        dir.toString(),
                        marker?.title,
                        if (popup_price?.LowestPrice?.text?.isNotEmpty()!!) popup_price?.LowestPrice?.text?.toString() else null,
                        if (popup_price?.HighestPrice?.text?.isNotEmpty()!!) popup_price?.HighestPrice?.text?.toString() else null,
                        is_personal.toString()
                    )
                    return false
                }
            })
        }

        // The view model is scoped to this activity through the application-based factory;
        // initData registers its observers with this activity as owner, so results stop arriving
        // after destroy.
        model = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(
                BaseApplication.getInstance()
            )
        ).get(
            LesseeNearbyMapVM::class.java
        )
        arrowDown = AnimationUtils.loadAnimation(this, R.anim.arrow_down)
        arrowUp = AnimationUtils.loadAnimation(this, R.anim.arrow_up)
        // One vertical list is reused for provinces, cities and areas; only its data and TYPE
        // change.
        popup_city = View.inflate(this, R.layout.popup_city, null)
        popup_city?.RecyclerViewCity?.layoutManager = LinearLayoutManager(this)
        popup_city?.RecyclerViewCity?.adapter = HomeSearchCityAdapter
        // Starts at the province level; the provinceBeans observer sets 1 again whenever a fresh
        // province list arrives.
        HomeSearchCityAdapter.setTYPE(1);
        HomeSearchCityAdapter.setListener(object : ItemOnClickListenter<CityBean> {
            override fun ItemOnClick(view: View?, bean: CityBean, position: Int) {
                // At level 1 a click fetches the cities of the province id, at level 2 the areas
                // of the city id, and at level 3 it only records the name into region. The level
                // advances only when the cityBeans or areaBeans observer receives the new list, so
                // a fetch that returns nothing leaves the picker on its current level.
                when (HomeSearchCityAdapter.getTYPE()) {
                    1 -> {
                        model?.getcity(this@NearbyMapActivity, bean.id)
                    }
                    2 -> {
                        model?.getArea(this@NearbyMapActivity, bean.id)
                    }
                    3 -> {
                        region = bean.name;
                    }
                }
            }
        })
        // If no area was picked, region keeps its earlier value, so the search and the marker
        // reload use the located or default district.
        popup_city?.mTvSubmitCity?.setOnClickListener {
            PopWindowUtil.getInstance(this@NearbyMapActivity).setDismiss()
            location.textView.text = region;
            model?.getSearch(
                this,
                page,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                null,
                if (popup_price?.LowestPrice?.text?.isNotEmpty()!!) popup_price?.LowestPrice?.text?.toString() else null,
                if (popup_price?.HighestPrice?.text?.isNotEmpty()!!) popup_price?.HighestPrice?.text?.toString() else null,
                is_personal.toString()
            )
            // Reloads the area markers for the chosen region; the areaBeanMD observer clears the
            // old ones first.
            model?.getAreaBean(this, region)
        }
        // Four-column grid of type options; the list arrives through allHouseTypeBeans.
        popup_type = View.inflate(this, R.layout.popup_type, null)
        popup_type?.RecyclerViewType?.layoutManager = GridLayoutManager(this, 4)
        popup_type?.RecyclerViewType?.adapter = popup_typeAdapter
        popup_typeAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean, position: Int) {
                houes_type = bean.id;
            }
        })
        // The submit handlers of the type, house, price and filter popups make the same call with
        // all fields, so choices made in one popup still count when another is submitted.
        popup_type?.mTvSubmitType?.setOnClickListener {
            PopWindowUtil.getInstance(this@NearbyMapActivity).setDismiss()
            model?.getSearch(
                this,
                page,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                null,
                if (popup_price?.LowestPrice?.text?.isNotEmpty()!!) popup_price?.LowestPrice?.text?.toString() else null,
                if (popup_price?.HighestPrice?.text?.isNotEmpty()!!) popup_price?.HighestPrice?.text?.toString() else null,
                is_personal.toString()
            )
        }
        popup_house = View.inflate(this, R.layout.popup_house, null)
        popup_house?.RecyclerViewHouse?.layoutManager = GridLayoutManager(this, 4)
        popup_house?.RecyclerViewHouse?.adapter = popup_houseAdapter
        popup_houseAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean, position: Int) {
                apartment = bean.id;
            }
        })
        popup_house?.mTvSubmitHouse?.setOnClickListener {
            PopWindowUtil.getInstance(this@NearbyMapActivity).setDismiss()
            model?.getSearch(
                this,
                page,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                null,
                if (popup_price?.LowestPrice?.text?.isNotEmpty()!!) popup_price?.LowestPrice?.text?.toString() else null,
                if (popup_price?.HighestPrice?.text?.isNotEmpty()!!) popup_price?.HighestPrice?.text?.toString() else null,
                is_personal.toString()
            )
        }
        // Besides the option grid, this view holds the LowestPrice and HighestPrice text fields
        // that every search in the class reads.
        popup_price = View.inflate(this, R.layout.popup_price, null)
        popup_price?.RecyclerViewPrice?.layoutManager = GridLayoutManager(this, 4)
        popup_price?.RecyclerViewPrice?.adapter = popup_priceAdapter
        popup_priceAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean, position: Int) {
                money = bean.id;
            }
        })
        popup_price?.mTvSubmitPrice?.setOnClickListener {
            PopWindowUtil.getInstance(this@NearbyMapActivity).setDismiss()
            model?.getSearch(
                this,
                page,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                null,
                if (popup_price?.LowestPrice?.text?.isNotEmpty()!!) popup_price?.LowestPrice?.text?.toString() else null,
                if (popup_price?.HighestPrice?.text?.isNotEmpty()!!) popup_price?.HighestPrice?.text?.toString() else null,
                is_personal.toString()
            )
        }
        // Holds three grids, bound below to houes_ren, dir and the source choice.
        PopupFilterView = View.inflate(this, R.layout.popup_filter, null)
        PopupFilterView?.RecyclerViewDecoration?.layoutManager = GridLayoutManager(this, 4)
        PopupFilterView?.RecyclerViewDecoration?.adapter = FilteDecorationAdapter
        FilteDecorationAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean, position: Int) {
                houes_ren = bean.id;
            }
        })
        PopupFilterView?.RecyclerViewOriented?.layoutManager = GridLayoutManager(this, 4)
        PopupFilterView?.RecyclerViewOriented?.adapter = FilteOrientedAdapter
        FilteOrientedAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean, position: Int) {
                dir = bean.id;
            }
        })
        PopupFilterView?.RecyclerViewSource?.layoutManager = GridLayoutManager(this, 4)
        PopupFilterView?.RecyclerViewSource?.adapter = FilteSourceAdapter
        FilteSourceAdapter.setListener(object : ItemOnClickListenter<ImgText> {
            override fun ItemOnClick(view: View?, bean: ImgText, position: Int) {
                // The label text is mapped to is_personal 0, 1 or 2; these are the same three
                // strings added to FilteSourceList, and any other text leaves the value unchanged.
                if (bean.text == "全部") {
                    is_personal = 0
                } else if (bean.text == "个人") {
                    is_personal = 1
                } else if (bean.text == "企业") {
                    is_personal = 2
                }
            }
        })
        PopupFilterView?.mTvSubmitAll?.setOnClickListener {
            PopWindowUtil.getInstance(this@NearbyMapActivity).setDismiss()
            model?.getSearch(
                this,
                page,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                null,
                if (popup_price?.LowestPrice?.text?.isNotEmpty()!!) popup_price?.LowestPrice?.text?.toString() else null,
                if (popup_price?.HighestPrice?.text?.isNotEmpty()!!) popup_price?.HighestPrice?.text?.toString() else null,
                is_personal.toString()
            )
        }
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = Adapter
        // initData runs after model is assigned, so its observers attach; getAllHouseType is
        // called last and its result reaches the observer initData registered.
        initData()
        initClick()
        statusBar()
        location();

        model?.getAllHouseType(this);

    }

    // Fills the fixed source list and registers every LiveData observer; it must run after model
    // is set, or each observe call is skipped.
    private fun initData() {
        //数据源
        FilteSourceList.add(
            ImgText(
                "全部",
                true
            )
        )
        FilteSourceList.add(
            ImgText(
                "个人",
                false
            )
        )
        FilteSourceList.add(
            ImgText(
                "企业",
                false
            )
        )
        FilteSourceAdapter.setNewData(FilteSourceList);
        //设置类型 户型 租金 准备
        model?.allHouseTypeBeans?.observe(this, object : Observer<AllHouseTypeBean> {
            override fun onChanged(bean: AllHouseTypeBean) {
                //添加“不限”
                val allHomeType = HomeTypeBean();
                allHomeType.setSelected(false);
                allHomeType.name = "不限";
                allHomeType.id = 0;
                bean.houes_type.add(0, allHomeType);
                bean.apartment.add(0, allHomeType);
                bean.money.add(0, allHomeType);
                bean.houes_ren.add(0, allHomeType);
                bean.dir.add(0, allHomeType);


                // Index 0 of each list is that same shared object, so these five calls set one
                // flag, and the entry shows as selected in all five grids.
                bean.houes_type.get(0).setSelected(true);
                bean.apartment.get(0).setSelected(true);
                bean.money.get(0).setSelected(true);
                bean.houes_ren.get(0).setSelected(true);
                bean.dir.get(0).setSelected(true);

                popup_typeAdapter.setNewData(bean.houes_type);
                popup_houseAdapter.setNewData(bean.apartment);
                popup_priceAdapter.setNewData(bean.money);
                FilteDecorationAdapter.setNewData(bean.houes_ren);
                FilteOrientedAdapter.setNewData(bean.dir);
            }
        });
        // Each level's observer swaps the picker's data and sets the TYPE that matches it, so the
        // next click fetches the level below.
        model?.provinceBeans?.observe(this, object : Observer<List<CityBean>> {
            override fun onChanged(modelDate: List<CityBean>) {
                HomeSearchCityAdapter.setNewData(modelDate);
                HomeSearchCityAdapter.setTYPE(1);
            }
        });
        model?.cityBeans?.observe(this, object : Observer<List<CityBean>> {
            override fun onChanged(modelDate: List<CityBean>) {
                HomeSearchCityAdapter.setNewData(modelDate);
                HomeSearchCityAdapter.setTYPE(2);
            }
        });
        model?.areaBeans?.observe(this, object : Observer<List<CityBean>> {
            override fun onChanged(modelDate: List<CityBean>) {
                HomeSearchCityAdapter.setNewData(modelDate);
                HomeSearchCityAdapter.setTYPE(3);
            }
        });
        // The previous region's markers are cleared, then each area adds a marker. The camera is
        // then fitted to all areas, and an empty list leaves the camera unchanged.
        model?.areaBeanMD?.observe(this, object : Observer<List<AreaBean>> {
            override fun onChanged(modelDate: List<AreaBean>) {
                // Collects every area point and its mirror so the camera fits all of them.
                val builder = LatLngBounds.builder();
                // Removes every marker and overlay on the map before the new areas are drawn.
                aMap?.clear()
                if (modelDate.isNotEmpty()) {
                    for (i in 0 until modelDate.size) {
                        val lat = modelDate.get(i).lat
                        val lng = modelDate.get(i).lng
                        val latitude = if (TextUtils.isEmpty(lat)) 39.906901 else lat.toDouble()
                        val longitude = if (TextUtils.isEmpty(lng)) 116.397972 else lng.toDouble()
                        // Each point is also mirrored through centerpoint, so the bounds are
                        // symmetric and the camera stays centred on the located position. Example:
                        // centre (36.66, 117.00) and area (36.70, 117.05) give the mirror (36.62,
                        // 116.95). Before onLocationChanged has set centerpoint, a point is
                        // its own mirror.
                        val latLng = LatLng(
                            latitude,
                            longitude
                        );
                        // 以中心点为对称点的镜像点，使视野以中心点居中
                        val mirror = LatLng(
                            (centerpoint ?: latLng).latitude * 2 - latLng.latitude,
                            (centerpoint ?: latLng).longitude * 2 - latLng.longitude
                        );
                        builder.include(latLng)
                        builder.include(mirror)
                        aMap?.addMarker(
                            MarkerOptions().position(latLng).title(modelDate.get(i).name)
                        )
                    }
                    // Moves the camera at once, without animation, to fit the bounds with 50
                    // pixels of padding on each side.
                    aMap?.moveCamera(
                        CameraUpdateFactory.newLatLngBounds(
                            builder.build(),
                            50
                        )
                    );
                }
            }
        });
        // Receives one page of listings per search.
        model?.lesseeHomeBeans?.observe(
            this,
            object :
                Observer<List<LesseeHomeBean.ListBean>> {
                override fun onChanged(modelDate: List<LesseeHomeBean.ListBean>) {
                    // Clears the adapter's loading-more state on every delivery, whether or not
                    // any rows came back.
                    Adapter.loadMoreComplete();
                    // With page 1, a non-empty result replaces the list and an empty one clears it
                    // and marks the end; a later page would be appended, or end loading when
                    // empty.
                    if (modelDate.isNotEmpty()) {
                        if (page == 1) {
                            Adapter.setNewData(modelDate);
                        } else {
                            Adapter.addData(modelDate);
                        }
                    } else {
                        Adapter.loadMoreEnd();
                        if (page == 1) {
                            Adapter.setNewData(null);
                        }
                    }
                }
            });
    }


    // Each header tab opens its own popup through PopWindowUtil, anchored to that tab and passed
    // the cover and classify views.
    private fun initClick() {
        location.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Requests provinces first, so the picker restarts at level 1 each time the
                // location tab opens it.
                model?.getprovince(this@NearbyMapActivity);
                PopWindowUtil.getInstance(this@NearbyMapActivity)
                    .popupCrater(location, popup_city, cover, classify)
            }
        })
        type.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                PopWindowUtil.getInstance(this@NearbyMapActivity)
                    .popupCrater(type, popup_type, cover, classify)
            }
        })
        house.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                PopWindowUtil.getInstance(this@NearbyMapActivity)
                    .popupCrater(house, popup_house, cover, classify)
            }
        })
        price.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                PopWindowUtil.getInstance(this@NearbyMapActivity)
                    .popupCrater(price, popup_price, cover, classify)
            }
        })
        filter.setOnClickListener {
            PopWindowUtil.getInstance(this@NearbyMapActivity)
                .popupCrater(filter, PopupFilterView, cover, classify)
        }
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish();
            }
        })
    }

    //状态栏设置
    private fun statusBar() {
        // White status bar with dark icons, with the layout padded to stay clear of the system
        // bars.
        ImmersionBar.with(this).reset().statusBarColor(R.color.hl_white).statusBarDarkFont(true)
            .fitsSystemWindows(true).init()
    }

    // The map view must receive onResume, onPause, onDestroy and onSaveInstanceState from the
    // activity to keep its rendering and state in step.
    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        map.onDestroy()
        // Releases the client that location() started; with no client it does nothing.
        locationClient?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map.onSaveInstanceState(outState)
    }

    // Overwritten by the located city in onLocationChanged.
    var city: String = "济南";
    // The client location() starts, released at destroy.
    private var locationClient: AMapLocationClient? = null

    // Builds a single-shot, high-accuracy request with address lookup, so the result carries the
    // district that onLocationChanged puts into region; this activity receives the result as the
    // listener.
    private fun location() {
        //初始化定位
        val mLocationClient: AMapLocationClient =
            AMapLocationClient(
                this
            )
        //设置定位监听
        mLocationClient.setLocationListener(this)

        //构造参数初始化
        var mOption: AMapLocationClientOption =
            AMapLocationClientOption();
        mOption.locationMode =
            AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
        mOption.isNeedAddress = true;//可选，设置是否返回逆地理地址信息

        mOption.isOnceLocation = true;//可选，设置是否单次定位

        mOption.setWifiActiveScan(true);//可选，设置是否主动刷新WiFi

        mOption.setMockEnable(false);//可选，设置是否允许模拟位置

        mOption.interval = 2000;//可选，设置定位间隔


        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mOption);
        //启动定位
        mLocationClient.startLocation();
        // Kept so onDestroy can release the client.
        locationClient = mLocationClient
    }

    // Null until the first fix; the area observer then mirrors each point about itself, so the
    // bounds cover only the areas.
    var centerpoint: LatLng? = null;
    var aMap: AMap? = null;
    // Called by the location client with its result. With errorCode 0 it copies the city and
    // district into city and region; the getters whose results are discarded have no effect. With
    // any other code, region keeps its earlier value.
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (amapLocation != null) {
            if (amapLocation.errorCode == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType() //获取当前定位结果来源
                amapLocation.getLatitude() //获取纬度
                amapLocation.getLongitude() //获取经度
                amapLocation.getAccuracy() //获取精度信息
                amapLocation.getAddress() //地址
                amapLocation.getCountry() //国家信息
                amapLocation.getProvince() //省信息
                city = amapLocation.getCity() //城市信息
                region = amapLocation.getDistrict() //城区信息
                amapLocation.getStreet() //街道信息
                amapLocation.getStreetNum() //街道门牌号信息
                amapLocation.getCityCode() //城市编码
                amapLocation.getAdCode() //地区编码
                amapLocation.getAoiName() //获取当前定位点的AOI信息
            }
        }
        // A latitude or longitude of 0.0 is replaced by fixed coordinates; a null location reaches
        // the !! and throws NullPointerException.
        val lat = if (amapLocation != null && amapLocation.latitude == 0.0) 36.662596 else amapLocation?.latitude!!
        val lng =
            if (amapLocation != null && amapLocation.longitude == 0.0) 117.001885 else amapLocation?.longitude!!
        var latlng = LatLng(
            lat, lng
        );
        // Set before getAreaBean is called, so the area observer mirrors points about the located
        // centre.
        centerpoint = latlng;
        model?.getAreaBean(this, region)
        model?.getSearch(
            this,
            page,
            region,
            houes_type.toString(),
            apartment.toString(),
            money.toString(),
            houes_ren.toString(),
            dir.toString(),
            null,
            if (popup_price?.LowestPrice?.text?.isNotEmpty()!!) popup_price?.LowestPrice?.text?.toString() else null,
            if (popup_price?.HighestPrice?.text?.isNotEmpty()!!) popup_price?.HighestPrice?.text?.toString() else null,
            is_personal.toString()
        )
        // Shows the district that the search and the marker reload just used.
        location.textView.text = region;
    }

}
