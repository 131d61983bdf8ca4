/*
 * Splits one house into three parts, each non-null because it defaults to a fresh instance, so a
 * missing part reads as empty strings rather than null. Names such as region, apartment and pay
 * appear in both obj and list but hold different kinds of value, display text in one and option
 * ids in the other. Read from the part that matches the purpose.
 */
package com.example.spiderrental.Bean

/**
 * A house as shown (obj: display texts), as stored (list: option ids) and its owner (member).
 */
data class ListingDetailsBean(var obj: ObjBean = ObjBean(), var list: ListBean = ListBean(), var member: MemberBean = MemberBean()) {
    data class ObjBean(
        var litpic: String = "",
        var litpics: String = "",
        var video: String = "",
        var title: String = "",
        var time: String = "",
        var browse: String = "",
        var area: String = "",
        var apartment: String = "",
        var dir: String = "",
        var title_floor: String = "",
        var money: String = "",
        var is_personal: String = "",
        var bright_spot: String = "",
        var pay: String = "",
        var houes_type: String = "",
        var houes_ren: String = "",
        var see_time: String = "",
        var house_area: String = "",
        var lat: String = "",
        var lng: String = "",
        var name: String = "",
        var mobile: String = "",
        var region: String = "",
        var floor_no: String = "",
        var floor: String = "",
        var is_money: String = "",
        var deposit: String = "",
        var houes_mat: String = "",
        var describe: String = ""
    )

    data class ListBean(
        var houes_type: String = "",
        var region: String = "",
        var apartment: String = "",
        var pay: String = "",
        var dir: String = "",
        var houes_ren: String = "",
        var video: String = "",
        var litpic: String = "",
        var litpics: String = "",
        var bright_spot: String = ""
    )

    /**
     * score is a Float here, while the contract types hold member scores as Int. is_personal is an
     * Int, unlike ObjBean's text is_personal.
     */
    data class MemberBean(var litpic: String = "", var name: String = "", var score: Float = 0f, var is_personal: Int = 0)
}
