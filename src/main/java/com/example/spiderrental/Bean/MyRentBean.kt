/*
 * List item that reports mType as its itemType and carries a separate show flag.
 */
package com.example.spiderrental.Bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class MyRentBean(mType: Int, isShow: Boolean) : MultiItemEntity {
    var mType=0
    var isShow=false

    /**
     * The getter reads mType on every access, so reassigning mType changes the reported type.
     */
    override val itemType: Int
        get() = mType
    init {
        this.mType=mType;
        this.isShow=isShow;
    }
}
