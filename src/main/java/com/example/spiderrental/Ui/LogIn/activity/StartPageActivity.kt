/*
 * Shows a two-image ViewPager guide on the first launch only. On later launches it forwards
 * straight to LoginActivity. The "first" preference decides which path runs and is cleared as soon
 * as the guide path starts. The start and toLogin texts are shown only on the last page, and both
 * open LoginActivity and close this screen. The inner Adapter turns each drawable id in array into
 * a full-size ImageView page.
 */
package com.example.spiderrental.Ui.LogIn.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Ui.LogIn.LoginActivity
import com.example.spiderrental.Util.SPCommon
import com.gyf.immersionbar.ImmersionBar

class StartPageActivity : BaseActivity<BaseModel>()  {
    /**
     * Drawable ids for the guide pages. They are added only on the first launch, so the list stays
     * empty otherwise.
     */
    var array= arrayListOf<Int>()
    override fun getLayoutId(): Int {
        return R.layout.activity_start_page
    }

    override fun GetClass(): Class<*> {
       return BaseModel::class.java
    }

    override fun initEventAndView() {
        // The flag is cleared before the pager is built, so the guide appears once even if the
        // user leaves it partway.
        if (SPCommon.getBoolean("first",true)){
            SPCommon.setBoolean("first",false)
            array.add(R.drawable.star1)
            array.add(R.drawable.star2)
            findViewById<ViewPager>(R.id.pager).adapter=Adapter(array)
            findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    // With two images, array.size-1 is 1, so both texts become visible on page 1
                    // and hidden on page 0.
                    findViewById<TextView>(R.id.start).visibility=if (position==array.size-1){View.VISIBLE}else{View.INVISIBLE}
                    findViewById<TextView>(R.id.toLogin).visibility=if (position==array.size-1){View.VISIBLE}else{View.INVISIBLE}

                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })
        }else{
            // On later launches the pager is never set up, and this screen forwards and finishes
            // at once.
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    override fun initData() {


    }

    override fun statusBar() {
        ImmersionBar.with(this).reset().transparentStatusBar().statusBarDarkFont(true).init()
    }

    override fun initClick() {
        // Both listeners are attached even on the forwarding path, and both lead to the same login
        // screen.
        findViewById<TextView>(R.id.start)
            .setOnClickListener {
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
        findViewById<TextView>(R.id.toLogin)
            .setOnClickListener {
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
    }
    /**
     * An inner class, so it can use the activity as the context for the page views.
     */
    inner class Adapter(var list:ArrayList<Int>):PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * Each page is a new ImageView sized MATCH_PARENT in both directions. The view itself is
         * returned as the page key, which isViewFromObject matches by equality.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view=ImageView(this@StartPageActivity)
            val params= LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
            view.layoutParams=params
            val source=list[position]
            view.setImageResource(source)
            container.addView(view)
            return view
        }

        override fun getCount(): Int {
            return list.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }

    }
}
