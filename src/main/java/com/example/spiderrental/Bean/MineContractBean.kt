/*
 * A contract with its period, an optional cover picture, and nullable nested tenant, house and
 * refund records. Only the scalar fields have non-null defaults.
 */
package com.example.spiderrental.Bean

/**
 * A lessor's contract; user is the tenant, refund is null when none was asked for; count 0 means not yet reviewed.
 */
data class MineContractBean(
    var id: Int = 0,
    var house_id: Int = 0,
    var count: Int = 0,
    var start_time: String = "",
    var end_time: String = "",
    val litpic: String? = null,
    val user: User? = null,
    val house: House? = null,
    val refund: Refund? = null
) {
    /**
     * The tenant score is an Int and reads 0 when absent.
     */
    data class User(var id: Int = 0, var litpic: String = "", var name: String = "", var score: Int = 0)
    /**
     * All house fields are text defaulting to empty, including money.
     */
    data class House(
        var litpic: String = "",
        var title: String = "",
        var is_personal: String = "",
        var area: String = "",
        var apartment: String = "",
        var dir: String = "",
        var title_floor: String = "",
        var money: String = "",
        var bright_spot: String = ""
    )

    /** status 0 applying, 1 approved, other values refused. */
    data class Refund(var id: Int = 0, var status: Int = 0, var refund: String = "", var money: String = "", var time: String = "")
}
