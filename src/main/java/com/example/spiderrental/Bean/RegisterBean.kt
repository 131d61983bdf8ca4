/*
 * Wraps a userInfo block. Unlike LoginBean.DataBean, that block has no certified field.
 */
package com.example.spiderrental.Bean

data class RegisterBean(var userInfo: UserInfo = UserInfo()) {
    data class UserInfo(
        var id: Int = 0,
        var litpic: String = "",
        var name: String = "",
        var mobile: String = "",
        var is_vip: Int = 0,
        var is_personal: Int = 0
    )
}
