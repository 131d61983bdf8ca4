/*
 * Runs a rental search screen. It reads a house type, a region and a list kind from the launching
 * intent, then builds five popup panels: region, rental type, layout, price and filter. Item
 * clicks in these panels store ids in private fields, and each panel's submit resets page to 1 and
 * asks HomeSearchVM for results with every current filter. Results and option lists come back
 * through LiveData observers registered in initData, and the result observer reads page to decide
 * between replacing and appending. Every request reads the two price fields with !!, so
 * popup_price must be inflated before any request is built.
 */
package com.example.spiderrental.Ui.Lessee.LesseeHome.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.spiderrental.Bean.AllHouseTypeBean
import com.example.spiderrental.Bean.CityBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Bean.LesseeHomeBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchAdapter
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchFilteAdapter
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchSourceAdapter
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.NearbyMapActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Ui.Lessor.view.RightTextView
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.PopWindowUtil
import com.example.spiderrental.ViewModel.HomeSearchVM

/**
 * A search screen whose filter state lives in private fields. model, typed by GetClass, issues the
 * requests, and the observers in initData feed the results back.
 */
class HomeSearchActivity : BaseActivity<HomeSearchVM>()  {
    /**
     * The region name sent with every request. It starts empty, is filled from the "area" extra,
     * and is replaced only by an area-level pick in the region popup.
     */
    private var region: String=""
    /**
     * The 1-based page of the result list. Each new search resets it to 1, load-more raises it,
     * and the result observer compares it with 1 to choose between replace and append.
     */
    private var page: Int = 1
    /**
     * Gives the view-model class, so model is a HomeSearchVM throughout this screen.
     */
    override fun GetClass(): Class<HomeSearchVM> {
        return HomeSearchVM::class.java
    }


    /**
     * Wires the list, the load-more callback and the five popups, then sends the first requests.
     * All popups are inflated here before the first request, because each request reads
     * popup_price's fields.
     */
    override fun initEventAndView() {
        // Without a "houes_type_id" extra, nothing below runs. No popup is inflated and no request
        // is sent, so popup_price stays null.
        if (intent.getIntExtra("houes_type_id", -1)==-1) return
        // The intent's type id becomes the initial rental-type filter. The same extra also picks
        // which type option starts selected in initData.
        houes_type = intent.getIntExtra("houes_type_id", -1)
        // The !! throws if the launcher sent a type id but no "area" extra.
        region = intent.getStringExtra("area")!!
        if (region.isEmpty()) {
            region = "市中区"
        }
        // The label shows the region the queries use, the fallback included.
        findViewById<RightTextView>(R.id.location).textView.text = region
        for (i in 0..10) {
            array.add("")
        }
        // The results list is vertical and uses the shared Adapter, which the LesseeHomeBeans
        // observer fills.
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recycler).adapter = Adapter
        // Load-more is bound to the recycler, so reaching the end of the list calls the listener
        // below. The listener rebuilds the query from the same filter fields as the first request.
        Adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The page is advanced before the request, so the observer sees page > 1 and
                // appends instead of replacing. The hotspot list comes whole, so it has no next
                // page; any other list of a type other than 0 pages through getMoreLessee.
                page++
                if (intent.getIntExtra("type", -1) == 0) {
                    //                    出租房源
                    model.getSearch(
                        mContext,
                        page,
                        region,
                        houes_type.toString(),
                        apartment.toString(),
                        priceBucket(),
                        houes_ren.toString(),
                        dir.toString(),
                        findViewById<EditText>(R.id.PlotName).text.toString(),
                        if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isNotEmpty()) popup_price?.findViewById<EditText>(
                            R.id.LowestPrice
                        )?.text.toString() else null,
                        if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isNotEmpty()) popup_price?.findViewById<EditText>(
                            R.id.HighestPrice
                        )?.text.toString() else null,
                        is_personal.toString()
                    )
                } else if (model.hotspot) {
                    // Ends paging at once for the hotspot list. The page counter has already been
                    // raised, but no request uses it.
                    Adapter.loadMoreEnd()
                } else {
//                    更多租客
                    model.getMoreLessee(
                        mContext,
                        page,
                        region,
                        houes_type.toString(),
                        apartment.toString(),
                        priceBucket(),
                        houes_ren.toString(),
                        dir.toString(),
                        findViewById<EditText>(R.id.PlotName).text.toString(),
                        if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isNotEmpty()) popup_price?.findViewById<EditText>(
                            R.id.LowestPrice
                        )?.text.toString() else null,
                        if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isNotEmpty()) popup_price?.findViewById<EditText>(
                            R.id.HighestPrice
                        )?.text.toString() else null
                    )
                }
            }
        }, findViewById<RecyclerView>(R.id.recycler))
//        城市布局
        popup_city = View.inflate(this, R.layout.popup_city, null)
        // The region popup shows one level at a time in a vertical list. Provinces, cities and
        // areas all share the same adapter instance.
        popup_city?.findViewById<RecyclerView>(R.id.RecyclerViewCity)?.layoutManager =
            LinearLayoutManager(mContext)
        popup_city?.findViewById<RecyclerView>(R.id.RecyclerViewCity)?.adapter =
            HomeSearchCityAdapter
        // Level 1 marks the list as provinces. This matches the ProvinceBeans observer, which also
        // sets type 1 when getprovince answers.
        HomeSearchCityAdapter.setTYPE(1)
        // Walks down the region levels. A province click asks for its cities, and the CityBeans
        // observer switches the adapter to level 2. A city click asks for its areas, and the
        // AreaBeans observer switches to level 3. For example: province with id 5 → getcity(5),
        // list shows cities; city with id 12 → getArea(12), list shows areas.
        HomeSearchCityAdapter.setListener(object : ItemOnClickListenter<CityBean> {
            override fun ItemOnClick(view: View?, bean: CityBean?, position: Int) {
                when (HomeSearchCityAdapter.getTYPE()) {
                    1 -> {
                        // The !! throws if the adapter hands back a null bean.
                        model.getcity(mContext, bean?.id!!)
                    }
                    2 -> {
                        model.getArea(mContext, bean?.id!!)

                    }
                    3 -> {
                        // Only an area pick changes region, and nothing is sent yet. The label and
                        // the search update only when the submit button is pressed.
                        region = bean?.name!!
                    }
                }
            }
        })
        // Closes the popup, shows the chosen region on the location tab, and runs a fresh search
        // from page 1 with all other filters kept.
        popup_city?.findViewById<TextView>(R.id.mTvSubmitCity)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Dismisses through the PopWindowUtil singleton. This is the same instance that
                // opened the popup in initClick.
                PopWindowUtil.getInstance(this@HomeSearchActivity).setDismiss()
                findViewById<RightTextView>(R.id.location).textView.text = region
                // Resetting page before the request makes the result observer replace the list
                // rather than append to it.
                page = 1
                model.getSearch(
                    mContext,
                    page,
                    region,
                    houes_type.toString(),
                    apartment.toString(),
                    priceBucket(),
                    houes_ren.toString(),
                    dir.toString(),
                    findViewById<EditText>(R.id.PlotName).text.toString(),
                    if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isNotEmpty()) popup_price?.findViewById<EditText>(
                        R.id.LowestPrice
                    )?.text.toString() else null,
                    if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isNotEmpty()) popup_price?.findViewById<EditText>(
                        R.id.HighestPrice
                    )?.text.toString() else null,
                    is_personal.toString()
                )
            }
        })
//        租金类型布局
        popup_type = View.inflate(mContext, R.layout.popup_type, null)
        // Rental types are laid out in a four-column grid. The grid is filled by the
        // AllHouseTypeBeans observer, with an id-0 "no limit" entry first.
        popup_type?.findViewById<RecyclerView>(R.id.RecyclerViewType)?.layoutManager =
            GridLayoutManager(mContext, 4)
        popup_type?.findViewById<RecyclerView>(R.id.RecyclerViewType)?.adapter =
            popup_typeAdapter
        // A tap only stores the chosen type id. The search waits for the submit button.
        popup_typeAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean?, position: Int) {
                houes_type = bean?.id!!
            }
        })
        // Submitting the rental-type panel reruns the search from page 1 with the newly stored
        // houes_type.
        popup_type?.findViewById<TextView>(R.id.mTvSubmitType)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(this@HomeSearchActivity).setDismiss()
                page = 1
                model.getSearch(
                    mContext,
                    page,
                    region,
                    houes_type.toString(),
                    apartment.toString(),
                    priceBucket(),
                    houes_ren.toString(),
                    dir.toString(),
                    findViewById<EditText>(R.id.PlotName).text.toString(),
                    if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isNotEmpty()) popup_price?.findViewById<EditText>(
                        R.id.LowestPrice
                    )?.text.toString() else null,
                    if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isNotEmpty()) popup_price?.findViewById<EditText>(
                        R.id.HighestPrice
                    )?.text.toString() else null,
                    is_personal.toString()
                )
            }
        })

//        户型布局
        popup_house = View.inflate(mContext, R.layout.popup_house, null)
        // The layout options grid takes the apartment list from the AllHouseTypeBeans observer.
        popup_house?.findViewById<RecyclerView>(R.id.RecyclerViewHouse)?.layoutManager =
            GridLayoutManager(mContext, 4)
        popup_house?.findViewById<RecyclerView>(R.id.RecyclerViewHouse)?.adapter =
            popup_houseAdapter
        // Stores the picked layout id in apartment. An id of 0 is the inserted "no limit" entry.
        popup_houseAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, typeBean: HomeTypeBean?, position: Int) {
                apartment = typeBean?.id!!
            }

        })
        // Submitting the layout panel starts a new search from page 1 that carries the stored
        // apartment id.
        popup_house?.findViewById<TextView>(R.id.mTvSubmitHouse)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(this@HomeSearchActivity).setDismiss()
                page = 1
                model.getSearch(
                    mContext,
                    page,
                    region,
                    houes_type.toString(),
                    apartment.toString(),
                    priceBucket(),
                    houes_ren.toString(),
                    dir.toString(),
                    findViewById<EditText>(R.id.PlotName).text.toString(),
                    if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isNotEmpty()) popup_price?.findViewById<EditText>(
                        R.id.LowestPrice
                    )?.text.toString() else null,
                    if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isNotEmpty()) popup_price?.findViewById<EditText>(
                        R.id.HighestPrice
                    )?.text.toString() else null,
                    is_personal.toString()
                )

            }
        })

//          价格布局
        popup_price = View.inflate(mContext, R.layout.popup_price, null)
        // Price buckets come from the money list. The same popup also holds the LowestPrice and
        // HighestPrice fields that every request reads.
        popup_price?.findViewById<RecyclerView>(R.id.RecyclerViewPrice)?.layoutManager =
            GridLayoutManager(mContext, 4)
        popup_price?.findViewById<RecyclerView>(R.id.RecyclerViewPrice)?.adapter =
            popup_priceAdapter
        // A bucket tap stores its id in money. Typed prices can override that bucket at request
        // time.
        popup_priceAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(v: View?, bean: HomeTypeBean?, position: Int) {
                money = bean?.id!!
            }
        })
        // Submitting the price panel sends bucket "0" when both typed prices are present, and the
        // stored bucket otherwise.
        popup_price?.findViewById<TextView>(R.id.mTvSubmitPrice)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(this@HomeSearchActivity).setDismiss()
                // Both fields must be filled to replace the bucket. For example, low 1000 and high
                // 2000 send money "0", min "1000" and max "2000". Low 1000 with high empty sends
                // the stored bucket, min "1000" and max null.
                if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isNotEmpty() && popup_price?.findViewById<EditText>(
                        R.id.HighestPrice
                    )?.text!!.isNotEmpty()
                ) {
                    page = 1
                    model.getSearch(
                        mContext,
                        page,
                        region,
                        houes_type.toString(),
                        apartment.toString(),
                        "0",
                        houes_ren.toString(),
                        dir.toString(),
                        findViewById<EditText>(R.id.PlotName).text.toString(),
                        if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isNotEmpty()) popup_price?.findViewById<EditText>(
                            R.id.LowestPrice
                        )?.text.toString() else null,
                        if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isNotEmpty()) popup_price?.findViewById<EditText>(
                            R.id.HighestPrice
                        )?.text.toString() else null,
                        is_personal.toString()
                    )
                } else {
                    page = 1
                    model.getSearch(
                        mContext,
                        page,
                        region,
                        houes_type.toString(),
                        apartment.toString(),
                        money.toString(),
                        houes_ren.toString(),
                        dir.toString(),
                        findViewById<EditText>(R.id.PlotName).text.toString(),
                        if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isNotEmpty()) popup_price?.findViewById<EditText>(
                            R.id.LowestPrice
                        )?.text.toString() else null,
                        if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isNotEmpty()) popup_price?.findViewById<EditText>(
                            R.id.HighestPrice
                        )?.text.toString() else null,
                        is_personal.toString()
                    )
                }
            }
        })
//          筛选布局
        PopupFilterView = View.inflate(mContext, R.layout.popup_filter, null)
        // The filter popup holds three grids. The first is bound to the houes_ren list and stores
        // its pick in houes_ren.
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewDecoration)?.layoutManager =
            GridLayoutManager(mContext, 4)
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewDecoration)?.adapter =
            FilteDecorationAdapter
        FilteDecorationAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(v: View?, bean: HomeTypeBean?, position: Int) {
                houes_ren = bean?.id!!
            }
        })
        // The second filter grid lists the dir options and stores the picked id in dir.
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewOriented)?.layoutManager =
            GridLayoutManager(mContext, 4)
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewOriented)?.adapter =
            FilteOrientedAdapter
        FilteOrientedAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(v: View?, bean: HomeTypeBean?, position: Int) {
                dir = bean?.id!!
            }
        })
        // The third grid lists the three source labels built in initData. It is the only grid not
        // filled from AllHouseTypeBeans.
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)?.layoutManager =
            GridLayoutManager(mContext, 4)
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)?.adapter =
            FilteSourceAdapter
        // Maps the tapped source label to is_personal: the first label to 0, the second to 1, the
        // third to 2. Any other text leaves the value unchanged.
        FilteSourceAdapter.setListener(object : ItemOnClickListenter<ImgText> {
            override fun ItemOnClick(v: View?, text: ImgText?, position: Int) {
                if (text?.text == "全部") {
                    is_personal = 0
                } else if (text?.text == "个人") {
                    is_personal = 1
                } else if (text?.text == "企业") {
                    is_personal = 2
                }
            }
        })

        // One submit for the whole filter panel. It sends the stored houes_ren, dir and
        // is_personal together in a fresh page-1 search.
        PopupFilterView?.findViewById<TextView>(R.id.mTvSubmitAll)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(this@HomeSearchActivity).setDismiss()
                page = 1
                model.getSearch(
                    mContext,
                    page,
                    region,
                    houes_type.toString(),
                    apartment.toString(),
                    priceBucket(),
                    houes_ren.toString(),
                    dir.toString(),
                    findViewById<EditText>(R.id.PlotName).text.toString(),
                    if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isNotEmpty()) popup_price?.findViewById<EditText>(
                        R.id.LowestPrice
                    )?.text.toString() else null,
                    if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isNotEmpty()) popup_price?.findViewById<EditText>(
                        R.id.HighestPrice
                    )?.text.toString() else null,
                    is_personal.toString()
                )
            }
        })

//        点击搜索
        findViewById<ImageView>(R.id.PlotSearch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                page = 1
                model.getSearch(
                    mContext,
                    page,
                    region,
                    houes_type.toString(),
                    apartment.toString(),
                    priceBucket(),
                    houes_ren.toString(),
                    dir.toString(),
                    findViewById<EditText>(R.id.PlotName).text.toString(),
                    if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isNotEmpty()) popup_price?.findViewById<EditText>(
                        R.id.LowestPrice
                    )?.text.toString() else null,
                    if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isNotEmpty()) popup_price?.findViewById<EditText>(
                        R.id.HighestPrice
                    )?.text.toString() else null,
                    is_personal.toString()
                )
            }
        })

//        请求出租类型
        page = 1
        // Requests the option lists that the AllHouseTypeBeans observer turns into the type,
        // layout, price and filter grids.
        model.getAllHouseType(mContext)
//        请求房源
        if (intent.getIntExtra("type", -1) == 0) {
//            出租房源
            model.getSearch(
                mContext,
                page,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                findViewById<EditText>(R.id.PlotName).text.toString(),
                if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isNotEmpty()) popup_price?.findViewById<EditText>(
                    R.id.LowestPrice
                )?.text.toString() else null,
                if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isNotEmpty()) popup_price?.findViewById<EditText>(
                    R.id.HighestPrice
                )?.text.toString() else null,
                is_personal.toString()
            )
        }else if (intent.getIntExtra("type", -1) == 1) {
//            热点房源
            model.getHotSpotLessee(mContext, intent.getStringExtra("hotspot_id")!!)
        } else {
//           更多租客
            model.getMoreLessee(
                mContext,
                page,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                findViewById<EditText>(R.id.PlotName).text.toString(),
                if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isNotEmpty()) popup_price?.findViewById<EditText>(
                    R.id.LowestPrice
                )?.text.toString() else null,
                if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isNotEmpty()) popup_price?.findViewById<EditText>(
                    R.id.HighestPrice
                )?.text.toString() else null
            )
        }
//        请求省市区
        model.getprovince(mContext)
    }

    /**
     * Seeds the source grid and registers every observer. The option observer adds the no-limit
     * entries and preselects defaults, and the result observer decides between replace, append and
     * end of list.
     */
    override fun initData() {
//         初始化筛选来源布局
        FilteSourceList.add(ImgText("全部", true))
        FilteSourceList.add(ImgText("个人", false))
        FilteSourceList.add(ImgText("企业", false))
        FilteSourceAdapter.setNewData(FilteSourceList)

//        获取出租房源类型数据
        model.AllHouseTypeBeans.observe(this@HomeSearchActivity, object : Observer<AllHouseTypeBean> {
            // Builds the option grids from one response. It puts an id-0 "no limit" entry first in
            // each list, preselects it, and pushes each list into its adapter.
            override fun onChanged(allHouseTypeBean: AllHouseTypeBean?) {
                // One noLimit instance is inserted into four lists (apartment, money, houes_ren,
                // dir). Setting isSelected on any one of them sets it on the same object in all
                // four.
                var noLimit = HomeTypeBean()
                noLimit.isSelected = false
                noLimit.name = "不限"
                noLimit.id = 0
//                    houes_type添加不限
                var typeNoLimit = HomeTypeBean()
                typeNoLimit.isSelected = false
                typeNoLimit.name = "不限"
                typeNoLimit.id = 0
                allHouseTypeBean?.houes_type?.add(0, typeNoLimit)
                allHouseTypeBean?.apartment?.add(0, noLimit)
                allHouseTypeBean?.money?.add(0, noLimit)
                allHouseTypeBean?.houes_ren?.add(0, noLimit)
                allHouseTypeBean?.dir?.add(0, noLimit)
                // Selects only the type whose id equals the "houes_type_id" extra. With extra 3,
                // only the id-3 entry is selected; with extra 0, the no-limit entry is. The !!
                // throws if the response or its type list is null.
                for (i in 0..allHouseTypeBean?.houes_type!!.size - 1) {
                    allHouseTypeBean?.houes_type!!.get(i)
                        .setSelected(
                            allHouseTypeBean.houes_type.get(i).id
                                    == intent.getIntExtra("houes_type_id", -1)
                        )
                }
                // Each of the other four grids starts with no limit selected, which matches the
                // fields' default of 0.
                allHouseTypeBean.apartment.get(0).isSelected = true
                allHouseTypeBean.money.get(0).isSelected = true
                allHouseTypeBean.houes_ren.get(0).isSelected = true
                allHouseTypeBean.dir.get(0).isSelected = true
//                    添加数据
                popup_typeAdapter.setNewData(allHouseTypeBean.houes_type)
                popup_houseAdapter.setNewData(allHouseTypeBean.apartment)
                popup_priceAdapter.setNewData(allHouseTypeBean.money)
                FilteDecorationAdapter.setNewData(allHouseTypeBean.houes_ren!!)
                FilteOrientedAdapter.setNewData(allHouseTypeBean.dir!!)
            }

        })
//        省市区观察者

        model.ProvinceBeans.observe(this@HomeSearchActivity, object : Observer<List<CityBean>> {
            // A province list resets the shared region adapter to level 1. This happens on start
            // and each time the location tab is tapped.
            override fun onChanged(cityBeans: List<CityBean>?) {
                HomeSearchCityAdapter.setNewData(cityBeans)
                HomeSearchCityAdapter.setTYPE(1)
            }

        })
        model.CityBeans.observe(this@HomeSearchActivity, object : Observer<List<CityBean>> {
            // A city list switches the shared adapter to level 2, so the next click asks for
            // areas.
            override fun onChanged(cityBeans: List<CityBean>?) {
                HomeSearchCityAdapter.setNewData(cityBeans)
                HomeSearchCityAdapter.setTYPE(2)
            }

        })
        model.AreaBeans.observe(this@HomeSearchActivity, object : Observer<List<CityBean>> {
            // An area list switches to level 3, so the next click stores the area's name in
            // region.
            override fun onChanged(cityBeans: List<CityBean>?) {
                HomeSearchCityAdapter.setNewData(cityBeans)
                HomeSearchCityAdapter.setTYPE(3)
            }

        })
//        房源搜索数据
        model.LesseeHomeBeans.observe(this@HomeSearchActivity, object : Observer<List<LesseeHomeBean.ListBean>> {
            // Handles every search and list response. Load-more is marked complete first, then
            // page decides between replace and append. An empty answer ends paging, and on page 1
            // it also clears the list. For example, page 3 returning nothing keeps the two earlier
            // pages and stops load-more. The !! throws on a null list.
            override fun onChanged(listBeans: List<LesseeHomeBean.ListBean>?) {
                Adapter.loadMoreComplete()
                if (!listBeans!!.isEmpty()) {
                    if (page == 1) {
                        Adapter.setNewData(listBeans)
                    } else {
                        Adapter.addData(listBeans)
                    }
                } else {
                    Adapter.loadMoreEnd()
                    if (page == 1) {
                        Adapter.setNewData(null)
                    }
                }
            }

        })
    }

    /**
     * Binds the back button, the five tab buttons that open their popups, and the map link.
     */
    override fun initClick() {
//        返回键
        findViewById<ImageView>(R.id.mIvBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
//        地理位置选择器
        findViewById<RightTextView>(R.id.location).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                model.getprovince(mContext)
                // Each tab opens its popup anchored at the tapped tab, passing the cover and
                // divider views along. Here the anchor is the location tab.
                PopWindowUtil.getInstance(this@HomeSearchActivity)
                    .popupCrater(
                        findViewById<RightTextView>(R.id.location),
                        popup_city,
                        findViewById<View>(R.id.cover),
                        findViewById<View>(R.id.divider)
                    )
            }
        })
//        租金类型
        findViewById<RightTextView>(R.id.type).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(this@HomeSearchActivity)
                    .popupCrater(
                        findViewById<RightTextView>(R.id.type),
                        popup_type,
                        findViewById<View>(R.id.cover),
                        findViewById<View>(R.id.divider)
                    )
            }
        })
//        户型选择器
        findViewById<RightTextView>(R.id.house).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(this@HomeSearchActivity)
                    .popupCrater(
                        findViewById<RightTextView>(R.id.house),
                        popup_house,
                        findViewById<View>(R.id.cover),
                        findViewById<View>(R.id.divider)
                    )
            }
        })
//        价格
        findViewById<RightTextView>(R.id.price).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(this@HomeSearchActivity)
                    .popupCrater(
                        findViewById<RightTextView>(R.id.price),
                        popup_price,
                        findViewById<View>(R.id.cover),
                        findViewById<View>(R.id.divider)
                    )
            }
        })
//        筛选
        findViewById<RightTextView>(R.id.filter).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(this@HomeSearchActivity)
                    .popupCrater(
                        findViewById<RightTextView>(R.id.filter),
                        PopupFilterView,
                        findViewById<View>(R.id.cover),
                        findViewById<View>(R.id.divider)
                    )
            }
        })

//        跳转地图版
        findViewById<LeftTextView>(R.id.mTvMap).setOnClickListener(object : View.OnClickListener {
            // Starts the map screen with no extras, so none of the current filters go with it.
            override fun onClick(v: View?) {
               startActivity(Intent(mContext,NearbyMapActivity::class.java))
            }
        })
    }

    /**
     * Supplies the layout that every findViewById in this screen resolves against.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_serach_rent
    }

    /**
     * The chosen price bucket, or "0" while both custom price fields are filled, so that the typed
     * range replaces the bucket on every request, as it does on the price popup's submit.
     */
    private fun priceBucket(): String =
        if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isNotEmpty() && popup_price?.findViewById<EditText>(
                R.id.HighestPrice
            )?.text!!.isNotEmpty()
        ) "0" else money.toString()

    var array = ArrayList<String>()
    /**
     * Layout filter id. 0 is the inserted no-limit entry, and the value is sent as a string.
     */
    private var apartment = 0
    /**
     * Price bucket id. priceBucket replaces it with "0" while both typed prices are filled.
     */
    private var money = 0
    /**
     * Id from the first filter grid. 0 means no limit.
     */
    private var houes_ren = 0
    /**
     * Id from the second filter grid. 0 means no limit.
     */
    private var dir = 0
    private var is_personal = 0 //全部 1个人 2 企业
    /**
     * Starts from the "houes_type_id" extra and changes with each rental-type pick.
     */
    private var houes_type = 0 //出租类型
    /**
     * The inflated filter panel. It is null until initEventAndView inflates it.
     */
    private  var PopupFilterView: View? = null
    private  var popup_type: View? = null
    private  var popup_house: View? = null
    /**
     * The price popup. Every request reads its two EditTexts, so it must be inflated first.
     */
    private  var popup_price: View? = null
    /**
     * The region popup, which hosts HomeSearchCityAdapter's three levels.
     */
    private  var popup_city: View? = null
    /**
     * The results list. The LesseeHomeBeans observer replaces or appends to it, and it also drives
     * load-more.
     */
    var Adapter = HomeSearchAdapter()
    var popup_typeAdapter = HomeSearchFilteAdapter()//租金类型
    var popup_houseAdapter = HomeSearchFilteAdapter()//  户型数据
    var popup_priceAdapter = HomeSearchFilteAdapter() //价格 数据
    var FilteDecorationAdapter = HomeSearchFilteAdapter()//筛选 装修布局适配器
    var FilteOrientedAdapter = HomeSearchFilteAdapter()//筛选 朝向适配器
    var FilteSourceAdapter = HomeSearchSourceAdapter() //筛选 来源适配器
    /**
     * One adapter shared by province, city and area lists. Its TYPE value, set by the three
     * observers, tells the click handler which level is showing.
     */
    var HomeSearchCityAdapter = com.example.spiderrental.Ui.Lessor.home.adapter.HomeSearchCityAdapter()//省市区适配器
    /**
     * Backing list for the source grid, filled once in initData.
     */
    var FilteSourceList: ArrayList<ImgText> = ArrayList()

}
