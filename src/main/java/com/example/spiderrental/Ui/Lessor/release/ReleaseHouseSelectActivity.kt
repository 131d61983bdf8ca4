/*
 * Lets the user pick one value for a listing field and hands it back to the calling screen. The
 * "type" extra selects the list. Types "1" and "3"–"6" load HomeTypeBeans for one category key and
 * return the tapped item's "name" and "id". Type "2" walks province, city and area, tracking the
 * level in the city adapter's TYPE, and returns the area's name and id with the chosen province
 * and city names. Results go back on the launching intent with RESULT_OK.
 */
package com.example.spiderrental.Ui.Lessor.release

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.example.spiderrental.Bean.CityBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeSearchCityAdapter
import com.example.spiderrental.Ui.Lessor.release.Adapter.RelsaseTypeAdapter
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.LessorReleaseHouseSelectVM

class ReleaseHouseSelectActivity : BaseActivity<LessorReleaseHouseSelectVM>() {
    override fun GetClass(): Class<LessorReleaseHouseSelectVM> {
        return LessorReleaseHouseSelectVM::class.java
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_release_house_select
    }

    override fun initEventAndView() {
        val data = intent;                     //获取intent对象

        //获取bundle数据包
        if(data.extras==null){
            // Without extras nothing is set up or loaded, not even the toolbar.
            return;
        }
        findViewById<MyToolBar>(R.id.toolbar).setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("选择").setBackFinish()
        when (data.extras!!.getString("type")) {
            "1" -> {
                findViewById<RecyclerView>(R.id.TypeRecyclerView).adapter =relsaseTypeAdapter
                // The launching intent itself is reused as the result, with "name" and "id" added
                // to its extras before finishing.
                relsaseTypeAdapter.setListener(ItemOnClickListenter<HomeTypeBean> { view, item, position ->
                    val data = intent;                     //获取intent对象
                    val bd = Bundle();
                    bd.putString("name", item.name);
                    bd.putInt("id", item.id);
                    data.putExtras(bd);     //再存入bundle进去
                    setResult(Activity.RESULT_OK,data);//把数据存进去
                    finish();
                })
                // The category keys are "houes_type", "apartment", "pay", "dir" and "houes_ren"
                // for types "1" and "3"–"6".
                model.getHouseType(mContext,"houes_type")
            }
            "2" -> {
                // Type "2" starts at the province level; the adapter's TYPE is set to 1 here and
                // again when the provinces arrive.
                model.getprovince(mContext)
                findViewById<RecyclerView>(R.id.TypeRecyclerView).adapter = relsaseCityAdapter
                relsaseCityAdapter.setTYPE(1)
                // The adapter's TYPE decides what a tap means: 1 loads that province's cities, 2
                // loads that city's areas, and 3 returns the result.
                relsaseCityAdapter.setListener(ItemOnClickListenter<CityBean> { view, item, position ->
                    when(relsaseCityAdapter.getTYPE()){
                        1->{
                            model.getcity(mContext,item.id)
                            // Names are remembered on the way down so the final result can carry
                            // all three levels.
                            province = item.name
                        }
                        2->{
                            model.getArea(mContext,item.id)
                            city = item.name
                        }
                        3->{
                            val data = intent;                     //获取intent对象
                            val bd = Bundle();
                            // The result holds the province and city names plus the area's name
                            // and id.
                            bd.putString("province", province);
                            bd.putString("city", city);
                            bd.putString("name", item.name);
                            bd.putInt("id", item.id);
                            data.putExtras(bd);     //再存入bundle进去
                            setResult(Activity.RESULT_OK,data);//把数据存进去
                            finish();
                        }
                    }
                })
            }
            "3" -> {
                findViewById<RecyclerView>(R.id.TypeRecyclerView).adapter = relsaseTypeAdapter
                relsaseTypeAdapter.setListener(ItemOnClickListenter<HomeTypeBean> { view, item, position ->
                    val data = intent;                     //获取intent对象
                    val bd = Bundle();
                    bd.putString("name", item.name);
                    bd.putInt("id", item.id);
                    data.putExtras(bd);     //再存入bundle进去
                    setResult(Activity.RESULT_OK,data);//把数据存进去
                    finish();
                })
                model.getHouseType(mContext,"apartment")
            }
            "4" -> {
                findViewById<RecyclerView>(R.id.TypeRecyclerView).adapter = relsaseTypeAdapter
                relsaseTypeAdapter.setListener(ItemOnClickListenter<HomeTypeBean> { view, item, position ->
                    val data = intent;                     //获取intent对象
                    val bd = Bundle();
                    bd.putString("name", item.name);
                    bd.putInt("id", item.id);
                    data.putExtras(bd);     //再存入bundle进去
                    setResult(Activity.RESULT_OK,data);//把数据存进去
                    finish();
                })
                model.getHouseType(mContext,"pay")
            }
            "5" -> {
                findViewById<RecyclerView>(R.id.TypeRecyclerView).adapter = relsaseTypeAdapter
                relsaseTypeAdapter.setListener(ItemOnClickListenter<HomeTypeBean> { view, item, position ->
                    val data = intent;                     //获取intent对象
                    val bd = Bundle();
                    bd.putString("name", item.name);
                    bd.putInt("id", item.id);
                    data.putExtras(bd);     //再存入bundle进去
                    setResult(Activity.RESULT_OK,data);//把数据存进去
                    finish();
                })
                model.getHouseType(mContext,"dir")

            }
            "6" -> {
                findViewById<RecyclerView>(R.id.TypeRecyclerView).adapter = relsaseTypeAdapter
                relsaseTypeAdapter.setListener(ItemOnClickListenter<HomeTypeBean> { view, item, position ->
                    val data = intent;                     //获取intent对象
                    val bd = Bundle();
                    bd.putString("name", item.name);
                    bd.putInt("id", item.id);
                    data.putExtras(bd);     //再存入bundle进去
                    setResult(Activity.RESULT_OK,data);//把数据存进去
                    finish();
                })
                model.getHouseType(mContext,"houes_ren")

            }
        }
    }

    /**
     * Each list observer sets both the data and the level, so TYPE always describes the list
     * currently shown.
     */
    override fun initData() {
        model.HomeTypeBeans.observe(this, Observer {
            relsaseTypeAdapter.setNewData(it);
        })

        model.ProvinceBeans.observe(this, Observer {
            relsaseCityAdapter.setNewData(it);
            relsaseCityAdapter.setTYPE(1)

        })
        model.CityBeans.observe(this, Observer {
            relsaseCityAdapter.setNewData(it);
            relsaseCityAdapter.setTYPE(2)
        })
        model.AreaBeans.observe(this, Observer {
            relsaseCityAdapter.setNewData(it);
            relsaseCityAdapter.setTYPE(3)
        })

    }

    override fun initClick() {
    }
    /**
     * Both adapters exist from construction, before initEventAndView attaches one of them.
     */
    var relsaseCityAdapter = HomeSearchCityAdapter();
    var relsaseTypeAdapter = RelsaseTypeAdapter();
    /**
     * Hold the chosen province and city names between taps; they stay empty until chosen.
     */
    var province = ""
    var city = ""

}
