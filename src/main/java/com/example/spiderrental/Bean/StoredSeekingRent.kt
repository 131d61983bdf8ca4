/*
 * Holds one record as nineteen non-null, reassignable properties.
 */
package com.example.spiderrental.Bean

/**
 * Equality, hashCode and copy() cover every property; lat and lng are kept as String, money as
 * Int.
 */
data class StoredSeekingRent(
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
    var pay: Int,
    var region: String,
    var status: Int,
    var type: String,
    var user_id: Int,
    var username: String
)
