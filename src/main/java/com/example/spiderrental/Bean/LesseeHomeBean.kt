/*
 * Holds a paged house list for the lessee home screen, alongside a hotspot image.
 * LesseeMyRentMainBean reuses the nested ListBean for matched houses.
 */
package com.example.spiderrental.Bean

/**
 * Lessee home page: hot-spot image and id, and one page of houses; list is null past the last page.
 */
data class LesseeHomeBean(var img: String = "", var hotspot_id: String = "", val list: List<ListBean>? = null) {
    /**
     * Every ListBean field is non-null with an empty default, including money, which is text
     * rather than a number.
     */
    data class ListBean(
        var id: Int = 0,
        var litpic: String = "",
        var title: String = "",
        var area: String = "",
        var apartment: String = "",
        var dir: String = "",
        var title_floor: String = "",
        var money: String = "",
        var is_personal: String = "",
        var bright_spot: String = "",
        var region: String = "",
        var house_area: String = ""
    )
}
