/*
 * The profile mixes text fields with Int flags, such as certified, is_vip and is_sign_in, that
 * default to 0. img is the only nullable part.
 */
package com.example.spiderrental.Bean

/**
 * Profile of the logged-in user; img holds the company documents and is null when none were sent.
 */
data class LessorMineBean(
    var litpic: String = "",
    var name: String = "",
    var username: String = "",
    var money: String = "",
    var integral: String = "",
    var credit_score: String = "",
    var mobile: String = "",
    var mail: String = "",
    var tel: String = "",
    var card_id: String = "",
    var certified: Int = 0,
    var is_personal: Int = 0,
    var is_sign_in: Int = 0,
    var is_vip: Int = 0,
    val img: Img? = null
) {
    /**
     * When img is present, both document strings default to empty if not filled.
     */
    data class Img(var business_license: String = "", var empower: String = "")
}
