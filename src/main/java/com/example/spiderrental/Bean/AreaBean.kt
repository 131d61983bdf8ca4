package com.example.spiderrental.Bean

/**
 * A community (小区); lat and lng may be empty.
 */
data class AreaBean(
    var add_time: Int = 0,
    var address: String = "",
    var city: String = "",
    var county: String = "",
    var id: Int = 0,
    var lat: String = "",
    var lng: String = "",
    var name: String = "",
    var province: String = "",
    var status: Int = 0,
    var type: Int = 0,
    var update_time: Int = 0
)
