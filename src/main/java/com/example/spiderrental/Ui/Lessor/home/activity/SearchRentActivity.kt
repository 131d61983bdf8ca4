/*
 * Shows a list of rental listings that the user can search and filter, opened with a house type
 * id, a list source and an area in the intent. initEventAndView reads the intent and sets up the
 * paged result list. It also inflates five popup views (region, house type, layout, price, extra
 * filters); their item clicks store ids in the activity's filter fields, and their submit buttons
 * rerun the search from page 1. initData observes the view model's LiveData: the house type
 * options fill the popup grids, listings replace or extend the list depending on page, and the
 * province, city and area lists share one region adapter. Every request reads the same filter
 * fields and page, so these must hold the wanted values before any call to model.
 */
package com.example.spiderrental.Ui.Lessor.home.activity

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
import com.example.spiderrental.Bean.HomeRecommendBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchFilteAdapter
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentSerachAdapter
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeSearchCityAdapter
import com.example.spiderrental.Ui.Lessor.nearby.activity.MapActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Ui.Lessor.view.RightTextView
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.PopWindowUtil
import com.example.spiderrental.ViewModel.HomeSearchRentVM

/**
 * Uses model and mContext from BaseActivity. Requests go out through model, and their results come
 * back only through the LiveData observed in initData, never as return values.
 */
class SearchRentActivity : BaseActivity<HomeSearchRentVM>() {
    var array = ArrayList<String>()
    var rentAdapter = HomeRentSerachAdapter()
    /**
     * Region name sent with every request. It starts from the intent's area, or a fixed district
     * name when that extra is empty, and is replaced only by a tap at the third level of the
     * region popup.
     */
    private var region: String = ""
    /**
     * These six filter fields start at 0, the id of the entry that initData puts at the front of
     * each option list, so an untouched filter sends 0. An item click in a popup overwrites its
     * field, and every request sends all six as strings.
     */
    private var houes_type: Int = 0//房屋类型
    private var apartment: Int = 0//房间户型
    private var money: Int = 0//租金
    private var houes_ren: Int = 0//装修
    private var dir: Int = 0//朝向
    private var is_personal: Int = 0//房源
    /**
     * Shared state: the load-more listener increments it, every submit resets it to 1, and the
     * listings observer reads it to decide between replacing and appending.
     */
    private var page: Int = 1//页数
    private var type: Int = -1//列表来源：0 搜索，1 热点，其他 更多
    /**
     * Each popup view is inflated once and reused each time initClick opens it, so picks and typed
     * text survive closing and reopening.
     */
    private var popup_city: View? = null
    private var popup_type: View? = null
    private var popup_house: View? = null
    private var popup_price: View? = null
    /**
     * Grids of the type, layout and price popups; their item listeners write houes_type, apartment
     * and money.
     */
    var popup_typeAdapter=HomeSearchFilteAdapter()
    var popup_houseAdapter=HomeSearchFilteAdapter()
    var popup_priceAdapter=HomeSearchFilteAdapter()
    private var PopupFilterView: View? = null
    /**
     * Grids of the filter popup; their item listeners write houes_ren, dir and is_personal.
     */
    var FilteDecorationAdapter=HomeSearchFilteAdapter()
    var FilteOrientedAdapter=HomeSearchFilteAdapter()
    var FilteSourceAdapter=HomeSearchFilteAdapter()
    /**
     * One adapter serves all three region levels. The province, city and area observers set its
     * TYPE to 1, 2 or 3, and the item listener branches on that value.
     */
    var HomeSearchCityAdapter= HomeSearchCityAdapter()
    override fun GetClass(): Class<*> {
        return HomeSearchRentVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_serach_rent
    }

    override fun initEventAndView() {
        // An extra of -1, or no extra at all, makes the method return here, before any adapter,
        // popup or listener is set up and before any request is made.
        if (intent.getIntExtra("houes_type_id", -1) == -1) {
            return
        }
        // Seeds the type filter from the intent; initData reads the same extra to mark the
        // matching house type entry as selected.
        houes_type = intent.getIntExtra("houes_type_id", -1)
        type = intent.getIntExtra("type", -1)
        // The label shows the area extra as given, while region falls back to a fixed name when
        // the extra is empty. The label is rewritten from region only after a region submit.
        findViewById<RightTextView>(R.id.location).textView.text = intent.getStringExtra("area")
        region = if (intent.getStringExtra("area").isEmpty()) {
            "市中区"
        } else {
            intent.getStringExtra("area")
        }
        for (i in 0..10) {
            array.add("")
        }
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recycler).adapter = rentAdapter
        rentAdapter.setOnLoadMoreListener(
            BaseQuickAdapter.RequestLoadMoreListener {
                // The page is advanced before the request, so the request asks for the next page.
                // The observer in initData then sees page > 1 and appends. The next page comes
                // from the request that filled the list; the hotspot list has only one page.
                page++
                when (type) {
                    // For a search list, repeats the search with the current filters and the page
                    // already incremented above.
                    0 -> model.getSearch(
                        mContext,
                        region,
                        houes_type.toString(),
                        apartment.toString(),
                        money.toString(),
                        houes_ren.toString(),
                        dir.toString(),
                        is_personal.toString(),
                        findViewById<EditText>(R.id.PlotName).text.toString(),
                        popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text.let {
                            // An empty bound field is sent as null rather than as text. For
                            // example, an empty LowestPrice and a HighestPrice of 3000 send null
                            // and "3000".
                            if (it!!.isNotEmpty()) it.toString() else null
                        },
                        popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text.let {
                            if (it!!.isNotEmpty()) it.toString() else null
                        },
                        page
                    )

                    // page has already been incremented here, yet no request goes out; the next
                    // submit sets it back to 1.
                    1 -> rentAdapter.loadMoreEnd()

                    else -> model.getMore(
                        mContext,
                        region,
                        houes_type.toString(),
                        apartment.toString(),
                        money.toString(),
                        houes_ren.toString(),
                        dir.toString(),
                        is_personal.toString(),
                        findViewById<EditText>(R.id.PlotName).text.toString(),
                        popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text.let {
                            if (it!!.isNotEmpty()) it.toString() else null
                        },
                        popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text.let {
                            if (it!!.isNotEmpty()) it.toString() else null
                        },
                        page
                    )
                }
            }, findViewById<RecyclerView>(R.id.recycler)
        )
        // Built with no parent and kept in popup_city; initClick passes this same view to
        // PopWindowUtil each time the location label is tapped.
        popup_city = View.inflate(this, R.layout.popup_city, null)
        popup_city?.findViewById<RecyclerView>(
            R.id.RecyclerViewCity
        )?.layoutManager = LinearLayoutManager(mContext)
        popup_city?.findViewById<RecyclerView>(R.id.RecyclerViewCity)
            ?.adapter = HomeSearchCityAdapter
        // Tells the shared adapter to start at the province level, before any region data has
        // arrived.
        HomeSearchCityAdapter.setTYPE(1)
        HomeSearchCityAdapter.setListener(object :
            ItemOnClickListenter<CityBean> {
            // Walks down the levels one tap at a time. A province tap requests its cities, and
            // cityBeans then swaps in the data and sets TYPE 2. A city tap requests areas, which
            // sets TYPE 3. An area tap only stores its name in region, and nothing is searched
            // until the submit button.
            override fun ItemOnClick(view: View?, t: CityBean?, position: Int) {
                when (HomeSearchCityAdapter.getTYPE()) {
                    1 -> {
                        model.getcity(mContext, t!!.id)
                    }
                    2 -> {
                        model.getArea(mContext, t!!.id)
                    }
                    3 -> {
                        region = t!!.name
                    }
                }
            }
        })
        // Every submit button always calls getSearch, whatever "type" the screen was opened with.
        // A filtered result therefore comes from getSearch even on a screen that opened through
        // getMore or getHotSpot, and type becomes 0 so load-more pages that search.
        popup_city?.findViewById<TextView>(R.id.mTvSubmitCity)?.setOnClickListener {
            // The label is set from region, so if no area was tapped it shows the previous region
            // again.
            PopWindowUtil.getInstance(this).setDismiss()
            findViewById<RightTextView>(R.id.location)
                .textView.text = region
            // Resetting page before the request makes the listings observer replace the list
            // instead of appending to it.
            page = 1
            type = 0
            model.getSearch(
                mContext,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                is_personal.toString(),
                findViewById<EditText>(R.id.PlotName).text.toString(),
                popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text.let {
                    if (it!!.isNotEmpty()) it.toString() else null
                },
                popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text.let {
                    if (it!!.isNotEmpty()) it.toString() else null
                },
                page
            )
        }
        // House type popup, laid out as a four-column grid.
        popup_type = View.inflate(mContext, R.layout.popup_type, null)
        popup_type?.findViewById<RecyclerView>(R.id.RecyclerViewType)
            ?.layoutManager = GridLayoutManager(mContext, 4)
        popup_type?.findViewById<RecyclerView>(R.id.RecyclerViewType)
            ?.adapter = popup_typeAdapter
        popup_typeAdapter
            .setListener(object : ItemOnClickListenter<HomeTypeBean> {
                // Only records the id; the search runs on this popup's submit or on any later
                // request.
                override fun ItemOnClick(view: View?, t: HomeTypeBean?, position: Int) {
                    houes_type = t!!.id
                }
            })

        // Same steps as the region submit, except that the location label is left unchanged.
        popup_type?.findViewById<TextView>(R.id.mTvSubmitType)?.setOnClickListener {
            PopWindowUtil.getInstance(this).setDismiss()
            page = 1
            type = 0
            model.getSearch(
                mContext,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                is_personal.toString(),
                findViewById<EditText>(R.id.PlotName).text.toString(),
                popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text.let {
                    if (it!!.isNotEmpty()) it.toString() else null
                },
                popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text.let {
                    if (it!!.isNotEmpty()) it.toString() else null
                },
                page
            )
        }
        // Layout popup, laid out as a four-column grid; its picks go to apartment.
        popup_house = View.inflate(mContext, R.layout.popup_house, null)
        popup_house?.findViewById<RecyclerView>(R.id.RecyclerViewHouse)
            ?.layoutManager = GridLayoutManager(mContext, 4)
        popup_house?.findViewById<RecyclerView>(R.id.RecyclerViewHouse)
            ?.adapter = popup_houseAdapter

        popup_houseAdapter
            .setListener(object : ItemOnClickListenter<HomeTypeBean> {
                override fun ItemOnClick(view: View?, t: HomeTypeBean?, position: Int) {
                    apartment = t!!.id
                }
            })
        popup_house?.findViewById<TextView>(R.id.mTvSubmitHouse)?.setOnClickListener {
            PopWindowUtil.getInstance(this).setDismiss()
            page = 1
            type = 0
            model.getSearch(
                mContext,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                is_personal.toString(),
                findViewById<EditText>(R.id.PlotName).text.toString(),
                popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text.let {
                    if (it!!.isNotEmpty()) it.toString() else null
                },
                popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text.let {
                    if (it!!.isNotEmpty()) it.toString() else null
                },
                page
            )
        }
        // Besides the price grid, this view holds the LowestPrice and HighestPrice fields. Every
        // request reads them, so typed bounds also apply to searches started from other popups.
        popup_price = View.inflate(mContext, R.layout.popup_price, null)
        popup_price?.findViewById<RecyclerView>(R.id.RecyclerViewPrice)
            ?.layoutManager = GridLayoutManager(mContext, 4)
        popup_price?.findViewById<RecyclerView>(R.id.RecyclerViewPrice)
            ?.adapter = popup_priceAdapter


        popup_priceAdapter.setListener(object :
            ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, t: HomeTypeBean?, position: Int) {
                // The picked price id and the typed bounds are both sent, each as its own
                // argument.
                money = t!!.id
            }
        })
        popup_price?.findViewById<TextView>(R.id.mTvSubmitPrice)?.setOnClickListener {
            PopWindowUtil.getInstance(this).setDismiss()
            page = 1
            type = 0
            model.getSearch(
                mContext,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                is_personal.toString(),
                findViewById<EditText>(R.id.PlotName).text.toString(),
                popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text.let {
                    if (it!!.isNotEmpty()) it.toString() else null
                },
                popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text.let {
                    if (it!!.isNotEmpty()) it.toString() else null
                },
                page
            )
        }
        // Filter popup with three grids for decoration, orientation and source, and one submit
        // button that applies them all together.
        PopupFilterView = View.inflate(mContext, R.layout.popup_filter, null)
        PopupFilterView?.findViewById<RecyclerView>(
            R.id.RecyclerViewDecoration
        )?.layoutManager = GridLayoutManager(mContext, 4)
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewDecoration)
            ?.adapter = FilteDecorationAdapter
        FilteDecorationAdapter.setListener(object :
            ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, t: HomeTypeBean?, position: Int) {
                houes_ren = t!!.id
            }
        })

        PopupFilterView?.findViewById<RecyclerView>(
            R.id.RecyclerViewOriented
        )?.layoutManager = GridLayoutManager(mContext, 4)
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewOriented)?.adapter =
            FilteOrientedAdapter
        FilteOrientedAdapter.setListener(object :
            ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, t: HomeTypeBean?, position: Int) {
                dir = t!!.id
            }
        })




        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)
            ?.layoutManager = GridLayoutManager(mContext, 4)
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)
            ?.adapter = FilteSourceAdapter
        FilteSourceAdapter.setListener(object :
            ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, t: HomeTypeBean?, position: Int) {
                is_personal = t!!.id
            }
        })
        PopupFilterView?.findViewById<TextView>(R.id.mTvSubmitAll)?.setOnClickListener {
            PopWindowUtil.getInstance(this).setDismiss()
            page = 1
            type = 0
            model.getSearch(
                mContext,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                is_personal.toString(),
                findViewById<EditText>(R.id.PlotName).text.toString(),
                popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text.let {
                    if (it!!.isNotEmpty()) it.toString() else null
                },
                popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text.let {
                    if (it!!.isNotEmpty()) it.toString() else null
                },
                page
            )
        }
        // The source list and its label are hidden, and FilteSourceAdapter gets no data in
        // initData, so is_personal keeps its start value of 0.
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)?.visibility = View.GONE
        PopupFilterView?.findViewById<TextView>(R.id.Source)?.visibility = View.GONE
        // Searches by the text in PlotName together with every current filter, and leaves the
        // popups alone.
        findViewById<ImageView>(R.id.PlotSearch).setOnClickListener {
            page = 1
            type = 0
            model.getSearch(
                mContext,
                region,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                is_personal.toString(),
                findViewById<EditText>(R.id.PlotName).text.toString(),
                popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text.let {
                    if (it!!.isNotEmpty()) it.toString() else null
                },
                popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text.let {
                    if (it!!.isNotEmpty()) it.toString() else null
                },
                page
            )

        }
        // Ensures the first response is placed with setNewData rather than appended.
        page = 1
        // Loads the option lists that initData places into the popup grids.
        model.getAllHouseType(mContext)
        // Chooses the first request from the intent's type: 0 searches, 1 loads a hotspot, and any
        // other value, including a missing extra, loads via getMore. PlotName and the price bounds
        // are read as they stand at this moment.
        when (intent.getIntExtra("type", -1)) {
            0 ->
                model.getSearch(
                    mContext,
                    region,
                    houes_type.toString(),
                    apartment.toString(),
                    money.toString(),
                    houes_ren.toString(),
                    dir.toString(),
                    is_personal.toString(),
                    findViewById<EditText>(R.id.PlotName).text.toString(),
                    popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text.let {
                        if (it!!.isNotEmpty()) it.toString() else null
                    },
                    popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text.let {
                        if (it!!.isNotEmpty()) it.toString() else null
                    },
                    page
                )
            1 -> {
                // The hotspot request takes only the hotspot_id extra; region and the filter
                // fields are not sent.
                model.getHotSpot(mContext, intent.getStringExtra("hotspot_id"))
            }
            else -> {
                model.getMore(
                    mContext,
                    region,
                    houes_type.toString(),
                    apartment.toString(),
                    money.toString(),
                    houes_ren.toString(),
                    dir.toString(),
                    is_personal.toString(),
                    findViewById<EditText>(R.id.PlotName).text.toString(),
                    popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text.let {
                        if (it!!.isNotEmpty()) it.toString() else null
                    },
                    popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text.let {
                        if (it!!.isNotEmpty()) it.toString() else null
                    },
                    page
                )
            }
        }
        // Fills the region popup with provinces. initClick requests them again on every open,
        // which also resets the adapter to the province level.
        model.getprovince(mContext)

    }

    override fun initData() {
        model.allHouseTypeBeans
            .observe(this, Observer<AllHouseTypeBean> { bean ->
                fun allBean(): HomeTypeBean {
                    val allBean = HomeTypeBean()
                    allBean.isSelected = false
                    allBean.name = "不限"
                    allBean.id = 0
                    return allBean
                }

                val typeAllBean = HomeTypeBean()
                typeAllBean.isSelected = false
                typeAllBean.name = "不限"
                typeAllBean.id = 0
                // Every list gets an entry with id 0 at index 0, which the search sends as the "no
                // restriction" value. The houes_type list gets its own instance because its
                // selection is set from the intent below. The other four lists get one each, so a
                // pick in one popup leaves the others' selection alone.
                bean.houes_type.add(0, typeAllBean)
                bean.apartment.add(0, allBean())
                bean.money.add(0, allBean())
                bean.houes_ren.add(0, allBean())
                bean.dir.add(0, allBean())
                // Selects exactly the entries whose id equals houes_type_id. With an id of 3, only
                // the entry with id 3 is selected; with an id of 0, the inserted entry at index 0
                // is selected; with an id matching no entry, none is selected.
                for (i in 0 until bean.houes_type.size) {
                    bean.houes_type[i].isSelected =
                        bean.houes_type[i].id == intent.getIntExtra("houes_type_id", -1)
                }
                // The other four lists start with their id-0 entry selected, matching the fields'
                // start value of 0.
                bean.apartment[0].isSelected = true
                bean.money[0].isSelected = true
                bean.houes_ren[0].isSelected = true
                bean.dir[0].isSelected = true

                // setNewData is called only after the id-0 entries are inserted and the selections
                // set, so each grid shows them from its first draw.
                popup_typeAdapter.setNewData(bean.houes_type)
                popup_houseAdapter.setNewData(bean.apartment)
                popup_priceAdapter.setNewData(bean.money)
                FilteDecorationAdapter.setNewData(bean.houes_ren)
                FilteOrientedAdapter.setNewData(bean.dir)
            })
        model.lessorNearbyBean.observe(this, Observer<List<HomeRecommendBean.ListBean>> { listbean ->
            rentAdapter.loadMoreComplete()
            // For example, page 1 with results replaces the list, and page 3 with results appends
            // them. An empty page 3 stops load-more and keeps the earlier items, while an empty
            // page 1 also clears the list.
            if (listbean.isNotEmpty()) {
                if (page == 1) {
                    rentAdapter.setNewData(listbean)
                } else {
                    rentAdapter.addData(listbean)
                }
            } else {
                rentAdapter.loadMoreEnd()
                if (page == 1) {
                    rentAdapter.setNewData(null)
                }

            }
        })
        // Setting TYPE back to 1 with each new province list means a reopened region popup starts
        // again from the province level.
        model.provinceBeans.observe(this, Observer<List<CityBean>?> {
            HomeSearchCityAdapter.setNewData(it)
            HomeSearchCityAdapter.setTYPE(1)
        })
        // Arrives after a province tap; from now on, taps request areas.
        model.cityBeans.observe(this, Observer<List<CityBean>?> {
            HomeSearchCityAdapter.setNewData(it)
            HomeSearchCityAdapter.setTYPE(2)
        })
        // Arrives after a city tap; from now on, taps only set region.
        model.areaBeans.observe(this, Observer<List<CityBean>?> {
            HomeSearchCityAdapter.setNewData(it)
            HomeSearchCityAdapter.setTYPE(3)
        })
    }

    override fun initClick() {
        // Asks for provinces before showing the popup, so it may first show the levels left from
        // the previous visit and then refill when provinceBeans emits.
        findViewById<RightTextView>(R.id.location).setOnClickListener {
            model.getprovince(mContext)
            PopWindowUtil.getInstance(this)
                .popupCrater(
                    findViewById<RightTextView>(R.id.location),
                    popup_city,
                    findViewById<View>(R.id.cover),
                    findViewById<View>(R.id.divider)
                )
        }
        // Each filter label opens its prebuilt popup under that label, passing the same cover and
        // divider views as the other popups.
        findViewById<RightTextView>(R.id.type).setOnClickListener {
            PopWindowUtil.getInstance(this)
                .popupCrater(
                    findViewById<RightTextView>(R.id.type),
                    popup_type,
                    findViewById<View>(R.id.cover),
                    findViewById<View>(R.id.divider)
                )
        }
        findViewById<RightTextView>(R.id.house).setOnClickListener {
            PopWindowUtil.getInstance(this)
                .popupCrater(
                    findViewById<RightTextView>(R.id.house),
                    popup_house,
                    findViewById<View>(R.id.cover),
                    findViewById<View>(R.id.divider)
                )
        }
        findViewById<RightTextView>(R.id.price).setOnClickListener {
            PopWindowUtil.getInstance(this)
                .popupCrater(
                    findViewById<RightTextView>(R.id.price),
                    popup_price,
                    findViewById<View>(R.id.cover),
                    findViewById<View>(R.id.divider)
                )
        }
        findViewById<RightTextView>(R.id.filter).setOnClickListener {
            PopWindowUtil.getInstance(mContext)
                .popupCrater(
                    findViewById<RightTextView>(R.id.filter),
                    PopupFilterView,
                    findViewById<View>(R.id.cover),
                    findViewById<View>(R.id.divider)
                )
        }
        // Opens the map screen; the filters on this screen are not passed to it.
        findViewById<LeftTextView>(R.id.mTvMap).setOnClickListener { startActivity(MapActivity::class.java) }
        // Closes the screen without sending any result back.
        findViewById<ImageView>(R.id.mIvBack).setOnClickListener { finish() }
    }
}
