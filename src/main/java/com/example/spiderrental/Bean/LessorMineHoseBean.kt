/*
 * Pairs the lessor's house list with rent-request summaries. list reuses
 * HomeRecommendBean.ListBean, so its nullable fields need the same null handling.
 */
package com.example.spiderrental.Bean

/**
 * The lessor's own houses (obj; status 1 may be edited or deleted) and rent requests shown below them (list).
 */
data class LessorMineHoseBean(var obj: List<ObjBean> = listOf(), var list: List<HomeRecommendBean.ListBean> = listOf()) {
    /**
     * Every ObjBean field is non-null. status is an Int defaulting to 0, and price, area and
     * deposit are text.
     */
    data class ObjBean(
        var id: Int = 0,
        var status: Int = 0,
        var litpic: String = "",
        var title: String = "",
        var area: String = "",
        var apartment: String = "",
        var dir: String = "",
        var title_floor: String = "",
        var is_personal: String = "",
        var bright_spot: String = "",
        var money: String = "",
        var floor: String = "",
        var house_area: String = "",
        var deposit: String = ""
    )
}
