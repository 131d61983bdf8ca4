/*
 * Only the ids, shoucang, username and describe have defaults. type, the area fields and member
 * are nullable and need checks before display.
 */
package com.example.spiderrental.Bean

/**
 * A rent request in detail; shoucang 0 means not in the lessor's favourites.
 */
data class RentDetailBean(
    var id: Int = 0,
    var user_id: Int = 0,
    var shoucang: Int = 0,
    var username: String = "",
    var describe: String = "",
    val type: String? = null,
    val apartment: String? = null,
    val region: String? = null,
    val house_area: String? = null,
    val houes_ren: String? = null,
    val member: Member? = null
) {
    data class Member(var litpic: String = "")
}
