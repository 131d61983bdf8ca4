/*
 * Shows a single screen whose text view, when tapped, asks the ViewModel to run setAddressListMsg.
 * The screen subscribes to the ViewModel's data1 list and error LiveData for this activity's
 * lifecycle.
 */
package com.example.spiderrental.Ui

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.ViewModel.Main2ViewModel
import com.gyf.immersionbar.ImmersionBar

class Main2Activity : BaseActivity<Main2ViewModel>() {
    override fun initClick() {
       TODO("not implemented")
    }

    override fun initData() {
       TODO("not implemented")
    }

    /**
     * White status bar with dark icons, and content is padded below it.
     */
    override fun statusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.hl_white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init()
    }

    override fun initEventAndView() {
        findViewById<TextView>(R.id.textWHH).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                model.setAddressListMsg(mContext)
            }
        })
        // Observers are tied to this activity's lifecycle, so they receive values only while it is
        // started.
        model.data1.observe(this, Observer<List<ImgText>> {


        })
        model.getError().observe(this, androidx.lifecycle.Observer<BaseException> {

        })



    }

    /**
     * Tells BaseActivity which ViewModel class to provide as model.
     */
    override fun GetClass(): Class<*> {
        return Main2ViewModel::class.java
    }

    override fun getLayoutId(): Int {

        return R.layout.activity_main2
    }
}
