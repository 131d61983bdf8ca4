/*
 * Mutable data class of nineteen properties for one record; lat and lng are strings while money
 * and add_time are integers, and equality and copy cover every property.
 */
package com.example.spiderrental.Bean

data class ShownSeekingRent(
    var add_time: Int,
    var apartment: String,
    var browse: Int,
    var describe: String,
    var dir: String,
    var houes_ren: String,
    var house_area: String,
    var id: Int,
    var lat: String,
    var lng: String,
    var member_id: Int,
    var mobile: String,
    var money: Int,
    var pay: String,
    var region: String,
    var status: Int,
    var type: String,
    var user_id: Int,
    var username: String
)
