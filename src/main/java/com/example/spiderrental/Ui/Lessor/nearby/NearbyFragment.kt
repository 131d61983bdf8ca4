/*
 * Shows a list of nearby rental listings and lets the user narrow it with four popup panels and a
 * plot-name search. Six integer fields hold the filter state, and each is set when an item in one
 * of the grid adapters is clicked. The initial load, every popup submit button and the search icon
 * send the same request through model.getLessorNearby. That request carries the location, all six
 * filter ids as strings, the plot name and the optional price bounds. Results and filter options
 * come back through the two observers registered in initData.
 */
package com.example.spiderrental.Ui.Lessor.nearby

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
import com.example.spiderrental.Bean.LessorNearbyBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchFilteAdapter
import com.example.spiderrental.Ui.Lessor.nearby.activity.MapActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Ui.Lessor.view.RightTextView
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.PopWindowUtil
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.ViewModel.LessorNearbyVM

/**
 * The popup views are built once in initEventAndData and then reused, so choices and typed prices
 * stay in place between openings of a panel.
 */
class NearbyFragment : BaseFragment<LessorNearbyVM>() {

    var array: ArrayList<String> = ArrayList()
    /**
     * Holds the listing results; the LessorNearbyBean observer replaces its whole data set on each
     * update.
     */
    var rentAdapter: LessorNearbyRentAdapter = LessorNearbyRentAdapter()
    /**
     * Clicking an item in this grid only stores its id in houes_type; no request is sent until the
     * panel's submit button is pressed.
     */
    var popup_typeAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()

    /**
     * Clicking an item in this grid stores its id in apartment.
     */
    var popup_houseAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()

    /**
     * Clicking an item in this grid stores its id in money, separately from the free-text price
     * bounds typed into the same popup.
     */
    var popup_priceAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()

    /**
     * Fills the first grid of the combined filter popup; a click stores the id in houes_ren.
     */
    var FilteDecorationAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()

    /**
     * Fills the second grid of the combined filter popup; a click stores the id in dir.
     */
    var FilteOrientedAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()

    /**
     * A click stores the id in is_personal; its grid and the "Source" label are hidden at setup.
     */
    var FilteSourceAdapter: HomeSearchFilteAdapter = HomeSearchFilteAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_nearby
    }

    override fun GetClass(): Class<LessorNearbyVM> {
        return LessorNearbyVM::class.java
    }

    /**
     * These stay null until initEventAndData inflates them; the tab click handlers in initClick
     * pass them straight to PopWindowUtil.
     */
    private var popup_type: View? = null
    private var popup_house: View? = null
    private var popup_price: View? = null
    private var PopupFilterView: View? = null

    /**
     * Each field starts at 0, the same id given to the "不限" head item that is marked selected when
     * the option lists load. The first request therefore matches what the popups show.
     */
    private var houes_type = 0
    private var apartment = 0
    private var money = 0
    private var houes_ren = 0
    private var dir = 0
    private var is_personal = 0
    /**
     * Defaults used when SPCommon has no saved "lat" or "lon". Note that every request passes lon
     * before lat.
     */
    var lat = "36.667591"
    var lon = "117.00305"

    /**
     * The order matters here. All four popups are inflated first, then the observers and tab
     * listeners are attached, and only then are the options fetched and the first listing request
     * sent. That request and every later submit read popup_price, so it must already exist.
     */
    override fun initEventAndData() {

        requireView().findViewById<RecyclerView>(R.id.recycler)
            .setLayoutManager(LinearLayoutManager(mContext))
        requireView().findViewById<RecyclerView>(R.id.recycler).setAdapter(rentAdapter)

        popup_type = View.inflate(mContext, R.layout.popup_type, null)
        // Every popup grid uses four columns.
        popup_type?.findViewById<RecyclerView>(R.id.RecyclerViewType)?.setLayoutManager(GridLayoutManager(mContext, 4))
        popup_type?.findViewById<RecyclerView>(R.id.RecyclerViewType)?.setAdapter(popup_typeAdapter)
        popup_typeAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean, position: Int) {
                houes_type = bean.id
            }
        })
        // Submitting sends every current filter, not only the type. A choice made earlier in
        // another panel, or a typed price, still applies.
        popup_type?.findViewById<TextView>(R.id.mTvSubmitType)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(mContext).setDismiss()
                model.getLessorNearby(
                    mContext,
                    lon,
                    lat,
                    houes_type.toString(),
                    apartment.toString(),
                    money.toString(),
                    houes_ren.toString(),
                    dir.toString(),
                    is_personal.toString(),
                    requireView().findViewById<EditText>(R.id.PlotName).text.toString(),
                    popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.let {
                        // An empty price field becomes null rather than "". For example,
                        // LowestPrice "1500" with HighestPrice left blank sends "1500" and null.
                        // The `!!` relies on popup_price being inflated, which is true by the time
                        // any click can happen.
                        if (it.isNotEmpty()) it.toString() else null
                    },
                    popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.let {
                        if (it.isNotEmpty()) it.toString() else null
                    }
                )
            }
        })

        popup_house = View.inflate(mContext, R.layout.popup_house, null)
        popup_house?.findViewById<RecyclerView>(R.id.RecyclerViewHouse)?.setLayoutManager(GridLayoutManager(mContext, 4))
        popup_house?.findViewById<RecyclerView>(R.id.RecyclerViewHouse)?.setAdapter(popup_houseAdapter)
        popup_houseAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean, position: Int) {
                apartment = bean.id
            }
        })
        // Same full request as the type panel. Only the popup that was opened differs.
        popup_house?.findViewById<TextView>(R.id.mTvSubmitHouse)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(mContext).setDismiss()
                model.getLessorNearby(
                    mContext,
                    lon,
                    lat,
                    houes_type.toString(),
                    apartment.toString(),
                    money.toString(),
                    houes_ren.toString(),
                    dir.toString(),
                    is_personal.toString(),
                    requireView().findViewById<EditText>(R.id.PlotName).text.toString(),
                    popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.let {
                        if (it.isNotEmpty()) it.toString() else null
                    },
                    popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.let {
                        if (it.isNotEmpty()) it.toString() else null
                    }
                )
            }
        })

        // Besides its grid, this popup holds the LowestPrice and HighestPrice fields that every
        // request in the fragment reads.
        popup_price = View.inflate(mContext, R.layout.popup_price, null)
        popup_price?.findViewById<RecyclerView>(R.id.RecyclerViewPrice)?.setLayoutManager(GridLayoutManager(mContext, 4))
        popup_price?.findViewById<RecyclerView>(R.id.RecyclerViewPrice)?.setAdapter(popup_priceAdapter)
        popup_priceAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean, position: Int) {
                money = bean.id
            }
        })
        // Sends the grid choice in money together with any typed bounds from this same popup.
        popup_price?.findViewById<TextView>(R.id.mTvSubmitPrice)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(mContext).setDismiss()
                model.getLessorNearby(
                    mContext,
                    lon,
                    lat,
                    houes_type.toString(),
                    apartment.toString(),
                    money.toString(),
                    houes_ren.toString(),
                    dir.toString(),
                    is_personal.toString(),
                    requireView().findViewById<EditText>(R.id.PlotName).text.toString(),
                    popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.let {
                        if (it.isNotEmpty()) it.toString() else null
                    },
                    popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.let {
                        if (it.isNotEmpty()) it.toString() else null
                    }
                )
            }
        })

        // One popup holds three grids and a single submit button, so several filters can be
        // changed before one request is sent.
        PopupFilterView = View.inflate(mContext, R.layout.popup_filter, null)
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewDecoration)
            ?.setLayoutManager(GridLayoutManager(mContext, 4))
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewDecoration)?.setAdapter(FilteDecorationAdapter)
        FilteDecorationAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean, position: Int) {
                houes_ren = bean.id
            }
        })

        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewOriented)
            ?.setLayoutManager(GridLayoutManager(mContext, 4))
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewOriented)?.setAdapter(FilteOrientedAdapter)
        FilteOrientedAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean, position: Int) {
                dir = bean.id
            }
        })

        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)
            ?.setLayoutManager(GridLayoutManager(mContext, 4))
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)?.setAdapter(FilteSourceAdapter)
        FilteSourceAdapter.setListener(object : ItemOnClickListenter<HomeTypeBean> {
            override fun ItemOnClick(view: View?, bean: HomeTypeBean, position: Int) {
                is_personal = bean.id
            }
        })

        // Applies the decoration, orientation and source ids together with the filters from the
        // other panels.
        PopupFilterView?.findViewById<TextView>(R.id.mTvSubmitAll)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(mContext).setDismiss()
                model.getLessorNearby(
                    mContext,
                    lon,
                    lat,
                    houes_type.toString(),
                    apartment.toString(),
                    money.toString(),
                    houes_ren.toString(),
                    dir.toString(),
                    is_personal.toString(),
                    requireView().findViewById<EditText>(R.id.PlotName).text.toString(),
                    popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.let {
                        if (it.isNotEmpty()) it.toString() else null
                    },
                    popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.let {
                        if (it.isNotEmpty()) it.toString() else null
                    }
                )
            }
        })

        // With the Source row and its label hidden, is_personal keeps its starting value of 0 in
        // the shown flow.
        PopupFilterView?.findViewById<RecyclerView>(R.id.RecyclerViewSource)?.visibility = View.GONE
        PopupFilterView?.findViewById<TextView>(R.id.Source)?.visibility = View.GONE

        // The observers are registered before the two requests below, so both results reach the
        // adapters.
        initData()
        initClick()
        // Loads the option lists that the AllHouseTypeBeans observer turns into the five popup
        // grids.
        model.getAllHouseType(mContext)
        // Use the stored location when one has been saved
        if (SPCommon.getString("lat", "").length > 0)
            // Each coordinate is checked on its own. A saved lat with no saved lon is paired with
            // the default lon.
            lat = SPCommon.getString("lat", "")
        if (SPCommon.getString("lon", "").length > 0)
            lon = SPCommon.getString("lon", "")
        // First load when the fragment opens: the location, all filters at 0, the current plot
        // text and, normally, two null price bounds.
        model.getLessorNearby(
            mContext,
            lon,
            lat,
            houes_type.toString(),
            apartment.toString(),
            money.toString(),
            houes_ren.toString(),
            dir.toString(),
            is_personal.toString(),
            requireView().findViewById<EditText>(R.id.PlotName).text.toString(),
            popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.let {
                if (it.isNotEmpty()) it.toString() else null
            },
            popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.let {
                if (it.isNotEmpty())
                    // Re-reads the field instead of using `it`; the resulting string is the same.
                    popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text?.toString()
                else null
            }
        )
    }

    /**
     * Connects the view-model's LiveData to the adapters. It is called once from initEventAndData
     * and is tied to this fragment's lifecycle.
     */
    private fun initData() {
        model.LessorNearbyBean.observe(this, object : Observer<List<LessorNearbyBean>> {
            override fun onChanged(t: List<LessorNearbyBean>) {
                // The list is replaced, not appended to, so each search shows only the latest
                // results.
                rentAdapter.setNewData(t)
            }
        })
        model.AllHouseTypeBeans.observe(this, object : Observer<AllHouseTypeBean> {
            override fun onChanged(t: AllHouseTypeBean) {
                // Each of the five lists gets its own head instance, so selection state set on
                // index 0 of one list leaves the others alone.
                fun allBean(): HomeTypeBean {
                    val allBean = HomeTypeBean()
                    allBean.setSelected(false)
                    allBean.setName("不限")
                    allBean.setId(0)
                    return allBean
                }
                // Inserting at index 0 modifies the received lists in place, so position 0 in each
                // grid is the id-0 entry. For example, a type list of [A, B] becomes [不限, A, B].
                t.houes_type.add(0, allBean())
                t.apartment.add(0, allBean())
                t.money.add(0, allBean())
                t.houes_ren.add(0, allBean())
                t.dir.add(0, allBean())

                // Marking the head selected makes each grid highlight "不限", which matches the 0
                // already held in the corresponding filter field.
                t.houes_type.get(0).setSelected(true)
                t.apartment.get(0).setSelected(true)
                t.money.get(0).setSelected(true)
                t.houes_ren.get(0).setSelected(true)
                t.dir.get(0).setSelected(true)

                // The mapping is: houes_type to the type popup, apartment to the house popup, and
                // money to the price popup.
                popup_typeAdapter.setNewData(t.houes_type)

                popup_houseAdapter.setNewData(t.apartment)

                popup_priceAdapter.setNewData(t.money)

                // houes_ren and dir fill the first two grids of the combined filter popup;
                // FilteSourceAdapter gets no data here.
                FilteDecorationAdapter.setNewData(t.houes_ren)

                FilteOrientedAdapter.setNewData(t.dir)
            }
        })
    }

    /**
     * Each tab opens its prepared popup anchored to that tab, and passes the cover and divider
     * views from the fragment layout to PopWindowUtil.
     */
    private fun initClick() {
        requireView().findViewById<RightTextView>(R.id.location).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The city popup is inflated fresh on every click and gets no listeners here, so
                // nothing typed or chosen in it is kept.
                PopWindowUtil.getInstance(mContext).popupCrater(
                    requireView().findViewById<RightTextView>(R.id.location),
                    View.inflate(mContext, R.layout.popup_city, null),
                    requireView().findViewById<View>(R.id.cover),
                    requireView().findViewById<View>(R.id.divider)
                )
            }
        })

        // Opens the type popup built in initEventAndData, with whatever selection was made before.
        requireView().findViewById<RightTextView>(R.id.type).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(mContext).popupCrater(
                    requireView().findViewById<RightTextView>(R.id.type), popup_type,
                    requireView().findViewById<View>(R.id.cover),
                    requireView().findViewById<View>(R.id.divider)
                )
            }
        })

        // Opens the house popup built in initEventAndData.
        requireView().findViewById<RightTextView>(R.id.house).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(mContext).popupCrater(
                    requireView().findViewById<RightTextView>(R.id.house), popup_house,
                    requireView().findViewById<View>(R.id.cover),
                    requireView().findViewById<View>(R.id.divider)
                )
            }
        })

        // Opens the price popup, which also contains the typed price bounds.
        requireView().findViewById<RightTextView>(R.id.price).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(mContext).popupCrater(
                    requireView().findViewById<RightTextView>(R.id.price), popup_price,
                    requireView().findViewById<View>(R.id.cover),
                    requireView().findViewById<View>(R.id.divider)
                )
            }
        })

        // Opens the combined filter popup with its three grids.
        requireView().findViewById<RightTextView>(R.id.filter).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PopWindowUtil.getInstance(mContext).popupCrater(
                    requireView().findViewById<RightTextView>(R.id.filter), PopupFilterView,
                    requireView().findViewById<View>(R.id.cover),
                    requireView().findViewById<View>(R.id.divider)
                )
            }
        })

        requireView().findViewById<LeftTextView>(R.id.map).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Starts MapActivity without extras, so the current location and filters are not
                // passed to it.
                startActivity(Intent(mContext, MapActivity::class.java))
            }
        })

        requireView().findViewById<ImageView>(R.id.PlotSearch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Searching by plot name also applies every popup filter and typed price bound. No
                // popup is dismissed here, because the icon sits in the main layout.
                model.getLessorNearby(
                    mContext,
                    lon,
                    lat,
                    houes_type.toString(),
                    apartment.toString(),
                    money.toString(),
                    houes_ren.toString(),
                    dir.toString(),
                    is_personal.toString(),
                    requireView().findViewById<EditText>(R.id.PlotName).text.toString(),
                    popup_price?.findViewById<EditText>(R.id.LowestPrice)?.text!!.let {
                        if (it.isNotEmpty()) it.toString() else null
                    },
                    popup_price?.findViewById<EditText>(R.id.HighestPrice)?.text!!.let {
                        if (it.isNotEmpty()) it.toString() else null
                    }
                )
            }
        })
    }
}
