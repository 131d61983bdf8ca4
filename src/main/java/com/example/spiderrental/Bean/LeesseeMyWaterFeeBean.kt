/*
 * A booking record with ids, an Int status and a time, plus a nested house summary. Unlike the
 * defaulted scalar fields, house is null when absent.
 */
package com.example.spiderrental.Bean

/**
 * One of the lessee's own viewing bookings.
 */
data class LeesseeMyWaterFeeBean(var id: Int = 0, var house_id: Int = 0, var status: Int = 0, var time: String = "", val house: House? = null) {
    data class House(
        var litpic: String = "",
        var title: String = "",
        var area: String = "",
        var apartment: String = "",
        var dir: String = "",
        var title_floor: String = "",
        var money: String = ""
    )
}
