/*
 * Supplies the lessee login layout id and BaseModel class to BaseFragment; initEventAndData is
 * empty, so no events or data are set up here.
 */
package com.example.spiderrental.Ui.LogIn.fragment

import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R

class LesseeLoginFragment : BaseFragment<BaseModel>() {
    override fun GetClass(): Class<*> {
        return BaseModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_lessee_login
    }

    override fun initEventAndData() {

    }
}
