/*
 * Booking record with mobile and is_see as text, plus nullable member and house blocks. status
 * defaults to 0, which reads as cancelled when unset.
 */
package com.example.spiderrental.Bean

/**
 * A viewing request made to the lessor; status 1 pending, 2 agreed, 0 cancelled, -1 refused.
 */
data class ReservationBean(
    var id: Int = 0,
    var house_id: Int = 0,
    var status: Int = 0,
    var time: String = "",
    var is_see: String = "",
    var mobile: String = "",
    val member: Member? = null,
    val house: House? = null
) {
    data class Member(var litpic: String = "", var name: String = "")
    /**
     * These house fields are all text with empty defaults, the same shape as
     * MineContractBean.House.
     */
    data class House(
        var litpic: String = "",
        var title: String = "",
        var area: String = "",
        var apartment: String = "",
        var dir: String = "",
        var title_floor: String = "",
        var money: String = "",
        var is_personal: String = "",
        var bright_spot: String = ""
    )
}
