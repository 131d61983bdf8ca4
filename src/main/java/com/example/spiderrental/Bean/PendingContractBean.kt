/*
 * Envelope whose data list is null when absent. Each entry defaults house to an empty House, while
 * member and refund stay null. Callers therefore check data, member and refund, but not house.
 */
package com.example.spiderrental.Bean

/**
 * Whole reply of the lessee contract-list POST; member is the lessor, refund is null when none was asked for.
 */
data class PendingContractBean(var code: Int = 0, var msg: String = "", val data: List<DataBean>? = null) {
    data class DataBean(
        var id: Int = 0,
        var house_id: Int = 0,
        var count: Int = 0,
        var start_time: String = "",
        var end_time: String = "",
        val litpic: String? = null,
        var house: House = House(),
        val member: Member? = null,
        val refund: Refund? = null
    )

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

    /**
     * Same shape as MineContractBean.User, with an Int score that reads 0 when absent.
     */
    data class Member(var id: Int = 0, var litpic: String = "", var name: String = "", var score: Int = 0)

    /** status 0 applying, 1 approved, other values refused; dic is the chosen reason. */
    data class Refund(
        var id: Int = 0,
        var status: Int = 0,
        var refund: String = "",
        var money: String = "",
        var time: String = "",
        var comment: String = "",
        var dic: Dic = Dic()
    )

    /**
     * Dic carries only an id. Refund.dic defaults to a Dic with id 0, so it is never null unless
     * set that way.
     */
    data class Dic(var id: Int = 0)
}
