/*
 * Lists results from LesseeNearbyVM.getNearbyLessee in a paged RecyclerView, narrowed by choices
 * in four pop-up panels and a plot-name search. Each panel's item listener only stores the chosen
 * id or value in a fragment field. The request goes out when that panel's submit button is tapped,
 * when the search icon is tapped, on load-more, or once at startup. Every request path reads the
 * same fields: page, lon, lat, the five id filters, is_personal, the two price fields and the plot
 * name. Two LiveData observers fill the result list and the filter lists, and page tells the
 * result observer whether to replace or append.
 */
package com.example.spiderrental.Ui.Lessee.LesseeNearby

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.spiderrental.Bean.AllHouseTypeBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Bean.LesseeHomeBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchAdapter
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchFilteAdapter
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchSourceAdapter
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.NearbyMapActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Ui.Lessor.view.RightTextView
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.PopWindowUtil
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.ViewModel.LesseeNearbyVM

/**
 * The filter fields, page and coordinates are shared by every request path, so a panel choice made
 * without tapping submit is still sent by the next request from any other trigger.
 */
class LesseeNearbyFragment : BaseFragment<LesseeNearbyVM>() {
    /**
     * The panel views are inflated once in initEventAndData and reused each time a header opens
     * them, so their RecyclerViews, adapters and typed prices keep their state between openings.
     */
    private var popup_type: View? = null
    private var popup_house: View? = null
    private var popup_price: View? = null
    private var PopupFilterView: View? = null
    /**
     * Result list adapter; the lesseeHomeBeans observer in initData replaces or appends its data
     * depending on page.
     */
    var Adapter = HomeSearchAdapter()
    var array = ArrayList<String>()

    /**
     * Supplies LesseeNearbyVM's class, the same type passed as BaseFragment's type argument.
     */
    override fun GetClass(): Class<*> {
        return LesseeNearbyVM::class.java
    }

    override fun initEventAndData() {
        // The ids used through requireView() here and below come from fragment_nearby, so this
        // runs only after that layout is inflated.
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = Adapter
        // Load-more raises page before the request, so the call asks for the next page, for
        // example page 2 after the first load. The observer then sees page above 1 and appends.
        // The price arguments follow the same rule as every other call: an empty field sends null
        // and a non-empty one sends its text, so a low price of "1500" with an empty high price
        // sends "1500" and null.
        Adapter.setOnLoadMoreListener({
            page++
            model.getNearbyLessee(
                mContext,
                page,
                lon,
                lat,
                houes_type.toString(),
                apartment.toString(),
                money.toString(),
                houes_ren.toString(),
                dir.toString(),
                is_personal.toString(),
                if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString(),
                if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString(),
                requireView().findViewById<EditText>(R.id.PlotName).text.toString()
            )
        }, requireView().findViewById(R.id.recycler))

        // The first panel holds one four-column grid backed by popup_typeAdapter, and its choice
        // goes into houes_type.
        popup_type = View.inflate(mContext, R.layout.popup_type, null)
        popup_type?.apply {
            findViewById<RecyclerView>(R.id.RecyclerViewType)?.layoutManager = GridLayoutManager(mContext, 4)
        }
        popup_type?.apply { findViewById<RecyclerView>(R.id.RecyclerViewType)?.adapter = popup_typeAdapter }
        // Tapping an item only stores its id. Nothing is requested until mTvSubmitType is tapped.
        popup_typeAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean?, position: Int) {
                houes_type = bean!!.id
            }
        })
        popup_type?.apply {
            // Closes the pop-up through PopWindowUtil, resets page to 1 so the observer replaces
            // the list instead of appending, and requests with every current filter, not only this
            // panel's.
            findViewById<TextView>(R.id.mTvSubmitType)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    PopWindowUtil.getInstance(mContext).setDismiss()
                    page = 1
                    model.getNearbyLessee(
                        mContext,
                        page,
                        lon,
                        lat,
                        houes_type.toString(),
                        apartment.toString(),
                        money.toString(),
                        houes_ren.toString(),
                        dir.toString(),
                        is_personal.toString(),
                        if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString(),
                        if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString(),
                        requireView().findViewById<EditText>(R.id.PlotName).text.toString()
                    )
                }
            })
        }

        // Same layout pattern as popup_type, but its choice goes into apartment.
        popup_house = View.inflate(mContext, R.layout.popup_house, null)
        popup_house?.apply {
            findViewById<RecyclerView>(R.id.RecyclerViewHouse)?.layoutManager = GridLayoutManager(mContext, 4)
        }
        popup_house?.apply { findViewById<RecyclerView>(R.id.RecyclerViewHouse)?.adapter = popup_houseAdapter }
        popup_houseAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean?, position: Int) {
                apartment = bean!!.id
            }
        })
        popup_house?.apply {
            // Submits like the other panels: closes, resets page to 1 and requests with all
            // current filters.
            findViewById<TextView>(R.id.mTvSubmitHouse)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    PopWindowUtil.getInstance(mContext).setDismiss()
                    page = 1
                    model.getNearbyLessee(
                        mContext,
                        page,
                        lon,
                        lat,
                        houes_type.toString(),
                        apartment.toString(),
                        money.toString(),
                        houes_ren.toString(),
                        dir.toString(),
                        is_personal.toString(),
                        if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString(),
                        if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString(),
                        requireView().findViewById<EditText>(R.id.PlotName).text.toString()
                    )
                }
            })
        }

        // popup_price must be inflated before the first getNearbyLessee call below. Every call
        // reads the price fields through popup_price with `!!`, so a null popup_price throws
        // instead of sending no bound.
        popup_price = View.inflate(mContext, R.layout.popup_price, null)
        popup_price?.apply {
            findViewById<RecyclerView>(R.id.RecyclerViewPrice)?.layoutManager = GridLayoutManager(mContext, 4)
        }
        popup_price?.apply { findViewById<RecyclerView>(R.id.RecyclerViewPrice)?.adapter = popup_priceAdapter }
        // Stores the chosen entry's id in money. The LowestPrice and HighestPrice fields in this
        // same view are read separately on every request, so both kinds of bound are sent
        // together.
        popup_priceAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean?, position: Int) {
                money = bean!!.id
            }
        })
        popup_price?.apply {
            findViewById<TextView>(R.id.mTvSubmitPrice)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    PopWindowUtil.getInstance(mContext).setDismiss()
                    page = 1
                    model.getNearbyLessee(
                        mContext,
                        page,
                        lon,
                        lat,
                        houes_type.toString(),
                        apartment.toString(),
                        money.toString(),
                        houes_ren.toString(),
                        dir.toString(),
                        is_personal.toString(),
                        if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString(),
                        if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString(),
                        requireView().findViewById<EditText>(R.id.PlotName).text.toString()
                    )
                }
            })
        }

        // The filter panel holds three grids, for houes_ren, dir and is_personal, and one shared
        // submit button, mTvSubmitAll.
        PopupFilterView = View.inflate(mContext, R.layout.popup_filter, null)
        PopupFilterView?.apply {
            findViewById<RecyclerView>(R.id.RecyclerViewDecoration)?.layoutManager = GridLayoutManager(mContext, 4)
        }
        PopupFilterView?.apply {
            findViewById<RecyclerView>(R.id.RecyclerViewDecoration)?.adapter = FilteDecorationAdapter
        }
        FilteDecorationAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean?, position: Int) {
                houes_ren = bean!!.id
            }
        })
        PopupFilterView?.apply {
            findViewById<RecyclerView>(R.id.RecyclerViewOriented)?.layoutManager = GridLayoutManager(mContext, 4)
        }
        PopupFilterView?.apply {
            findViewById<RecyclerView>(R.id.RecyclerViewOriented)?.adapter = FilteOrientedAdapter
        }
        FilteOrientedAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean?, position: Int) {
                dir = bean!!.id
            }
        })


        PopupFilterView?.apply {
            findViewById<RecyclerView>(R.id.RecyclerViewSource)?.layoutManager = GridLayoutManager(mContext, 4)
        }
        PopupFilterView?.apply {
            findViewById<RecyclerView>(R.id.RecyclerViewSource)?.adapter = FilteSourceAdapter
        }
        // Maps the tapped entry's text onto is_personal as "", "1" or "0". Text matching none of
        // the three cases leaves is_personal unchanged.
        FilteSourceAdapter.setListener(object : ItemOnClickListenter<ImgText> {
            override fun ItemOnClick(view: View?, bean: ImgText?, position: Int) {
                when (bean!!.text) {
                    "全部" -> is_personal = ""
                    "个人" -> is_personal = "1"
                    "企业" -> is_personal = "0"
                }
            }
        })
        PopupFilterView?.apply {
            // One submit covers all three grids in this panel. It closes the pop-up, resets page
            // and requests with every stored filter.
            findViewById<TextView>(R.id.mTvSubmitAll)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    PopWindowUtil.getInstance(mContext).setDismiss()
                    page = 1
                    model.getNearbyLessee(
                        mContext,
                        page,
                        lon,
                        lat,
                        houes_type.toString(),
                        apartment.toString(),
                        money.toString(),
                        houes_ren.toString(),
                        dir.toString(),
                        is_personal.toString(),
                        if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString(),
                        if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString(),
                        requireView().findViewById<EditText>(R.id.PlotName).text.toString()
                    )
                }
            })
        }

        // initData attaches both observers before getAllHouseType and the first getNearbyLessee
        // below, and initClick wires the header views that open the panels inflated above.
        initData()
        initClick()
        model.getAllHouseType(mContext)


        // A stored coordinate replaces the default only when it is non-empty. If "lat" is missing
        // or empty, lat keeps its field default. Each coordinate is checked on its own, so one can
        // come from SPCommon and the other from the default.
        if (SPCommon.getString("lat", "").isNotEmpty()) {
            lat = SPCommon.getString("lat", "")
        }
        if (SPCommon.getString("lon", "").isNotEmpty()) {
            lon = SPCommon.getString("lon", "")
        }
        // First load. page is set to 1 so the result observer replaces the list.
        page = 1
        model.getNearbyLessee(
            mContext,
            page,
            lon,
            lat,
            houes_type.toString(),
            apartment.toString(),
            money.toString(),
            houes_ren.toString(),
            dir.toString(),
            is_personal.toString(),
            if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString(),
            if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString(),
            requireView().findViewById<EditText>(R.id.PlotName).text.toString()
        )
    }

    /**
     * These five adapters stay empty until the allHouseTypeBeans observer fills them with the
     * lists returned by getAllHouseType.
     */
    var popup_typeAdapter = HomeSearchFilteAdapter()
    var popup_houseAdapter = HomeSearchFilteAdapter()
    var popup_priceAdapter = HomeSearchFilteAdapter()

    var FilteDecorationAdapter = HomeSearchFilteAdapter()
    var FilteOrientedAdapter = HomeSearchFilteAdapter()

    /**
     * Unlike the other filter adapters, this one is filled locally in initData from
     * FilteSourceList rather than from the view model.
     */
    var FilteSourceAdapter = HomeSearchSourceAdapter()
    var FilteSourceList = ArrayList<ImgText>()

    private fun initData() {
        // Only the first entry starts selected, which matches is_personal's initial "" value.
        FilteSourceList.add(ImgText("全部", true))
        FilteSourceList.add(ImgText("个人", false))
        FilteSourceList.add(ImgText("企业", false))
        // The observers below are attached inside initData, which runs before getAllHouseType and
        // the first getNearbyLessee request are issued.
        FilteSourceAdapter.setNewData(FilteSourceList)



        // Calls loadMoreComplete first on every delivery. It then reads page at delivery time to
        // decide whether to replace or append.
        model.lesseeHomeBeans.observe(this, object : Observer<List<LesseeHomeBean.ListBean>> {
            override fun onChanged(list: List<LesseeHomeBean.ListBean>) {
                Adapter.loadMoreComplete()
                // On page 1, an empty result calls setNewData(null) and a non-empty result
                // replaces the list.
                if (page == 1) {
                    if (list.isEmpty()) {
                        Adapter.setNewData(null)
                    } else {
                        Adapter.setNewData(list)
                    }
                } else {
                    // Past page 1, a non-empty list is appended. An empty list calls loadMoreEnd,
                    // so requesting page 3 and getting nothing ends loading more.
                    if (list.isNotEmpty()) {
                        Adapter.addData(list)
                    } else {
                        Adapter.loadMoreEnd()
                    }
                }
            }
        })

        model.allHouseTypeBeans.observe(this, object : Observer<AllHouseTypeBean> {
            override fun onChanged(bean: AllHouseTypeBean) {
                // "No limit" entry placed first in every filter list
                val noLimit = HomeTypeBean()
                // A single noLimit instance is inserted at index 0 of all five lists, so its
                // isSelected flag is one value shared by every list. Its id of 0 equals the
                // fields' initial values, so choosing it sends "0" just as an untouched filter
                // does.
                noLimit.isSelected = false
                noLimit.name = "不限"
                noLimit.id = 0
                bean.houes_type.add(0, noLimit)
                bean.apartment.add(0, noLimit)
                bean.money.add(0, noLimit)
                bean.houes_ren.add(0, noLimit)
                bean.dir.add(0, noLimit)

                // Each [0] here is that shared noLimit object, so these five lines all set the
                // same flag to true.
                bean.houes_type[0].isSelected = true
                bean.apartment[0].isSelected = true
                bean.money[0].isSelected = true
                bean.houes_ren[0].isSelected = true
                bean.dir[0].isSelected = true

                // The price grid shows bean.money, and the two decoration and orientation grids in
                // the filter panel show houes_ren and dir.
                popup_typeAdapter.setNewData(bean.houes_type)
                popup_houseAdapter.setNewData(bean.apartment)
                popup_priceAdapter.setNewData(bean.money)

                FilteDecorationAdapter.setNewData(bean.houes_ren)
                FilteOrientedAdapter.setNewData(bean.dir)
            }
        })
    }

    private fun initClick() {
        // Each header view opens its panel through PopWindowUtil.popupCrater, anchored to that
        // header and passed the cover and divider views. The panel's submit button later closes it
        // through setDismiss on the same getInstance(mContext).
        requireView().findViewById<RightTextView>(R.id.type).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(mContext).popupCrater(
                    requireView().findViewById<RightTextView>(R.id.type),
                    popup_type,
                    requireView().findViewById(R.id.cover),
                    requireView().findViewById(R.id.divider)
                )
            }
        })
        // Opens popup_house, anchored to the house header.
        requireView().findViewById<RightTextView>(R.id.house).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(mContext).popupCrater(
                    requireView().findViewById<RightTextView>(R.id.house),
                    popup_house,
                    requireView().findViewById(R.id.cover),
                    requireView().findViewById(R.id.divider)
                )
            }
        })
        // Opens popup_price, the panel whose LowestPrice and HighestPrice fields every request
        // reads.
        requireView().findViewById<RightTextView>(R.id.price).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(mContext).popupCrater(
                    requireView().findViewById<RightTextView>(R.id.price),
                    popup_price,
                    requireView().findViewById(R.id.cover),
                    requireView().findViewById(R.id.divider)
                )
            }
        })
        // Opens the filter panel with its three grids.
        requireView().findViewById<RightTextView>(R.id.filter).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(mContext).popupCrater(
                    requireView().findViewById<RightTextView>(R.id.filter),
                    PopupFilterView,
                    requireView().findViewById(R.id.cover),
                    requireView().findViewById(R.id.divider)
                )
            }
        })
        // Leaves this list for NearbyMapActivity. No filter or coordinate is put into the Intent.
        requireView().findViewById<LeftTextView>(R.id.map).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(mContext, NearbyMapActivity::class.java))
            }
        })

        requireView().findViewById<ImageView>(R.id.PlotSearch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Starts again from page 1 with every filter along with the typed plot name.
                page = 1
                model.getNearbyLessee(
                    mContext,
                    page,
                    lon,
                    lat,
                    houes_type.toString(),
                    apartment.toString(),
                    money.toString(),
                    houes_ren.toString(),
                    dir.toString(),
                    is_personal.toString(),
                    if (popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text?.toString(),
                    if (popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.isEmpty()) null else popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString(),
                    requireView().findViewById<EditText>(R.id.PlotName).text.toString()
                )
            }
        })
    }



    private var houes_type: Int = 0//House type
    private var apartment: Int = 0//Type
    private var money: Int = 0//Rent
    private var houes_ren: Int = 0//Decoration
    private var dir: Int = 0//Direction
    private var is_personal = ""//Source: "" all, "1" personal, "0" enterprise

    /**
     * Default coordinates, sent as strings. They stay in use unless SPCommon holds non-empty "lat"
     * or "lon" values when initEventAndData runs.
     */
    var lat = "36.667591"
    var lon = "117.00305"
    /**
     * Only the submit buttons, the plot search and the first load set this back to 1. Load-more
     * is the only place that raises it.
     */
    var page = 1//Paging starts from page 1


    /**
     * Layout whose ids (recycler, PlotName, PlotSearch, type, house, price, filter, map, cover,
     * divider) are looked up through requireView() throughout this fragment.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_nearby
    }
}
