/*
 * Envelope of code, msg and a user block. The block's is_vip, certified and is_personal are Int
 * flags that default to 0.
 */
package com.example.spiderrental.Bean

/**
 * Whole reply of the login POST.
 */
data class LoginBean(var code: Int = 0, var msg: String = "", var data: DataBean = DataBean()) {
    data class DataBean(
        var id: Int = 0,
        var litpic: String = "",
        var name: String = "",
        var mobile: String = "",
        var is_vip: Int = 0,
        var certified: Int = 0,
        var is_personal: Int = 0
    )
}
