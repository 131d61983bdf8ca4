package com.example.spiderrental.Bean

/**
 * A house as the lessee sees it; shoucang 0 means not in favourites, status 1 means still for rent.
 */
data class lesseeHouseDetailsBean(
    var id: Int = 0,
    var member_id: Int = 0,
    var shoucang: Int = 0,
    var status: Int = 0,
    var litpic: String = "",
    var litpics: String = "",
    var video: String = "",
    var title: String = "",
    var time: String = "",
    var browse: String = "",
    var is_personal: String = "",
    var money: String = "",
    var deposit: String = "",
    var apartment: String = "",
    var pay: String = "",
    var area: String = "",
    var houes_type: String = "",
    var dir: String = "",
    var houes_ren: String = "",
    var title_floor: String = "",
    var see_time: String = "",
    var house_area: String = "",
    var describe: String = "",
    var bright_spot: String = "",
    var houes_mat: String = "",
    var lat: String = "",
    var lng: String = ""
)
