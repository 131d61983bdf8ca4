/*
 * Summary of one house. Every field is text defaulting to empty, including money and area, so any
 * arithmetic needs parsing first.
 */
package com.example.spiderrental.Bean

data class HousePriceAssessmentBean(
    var litpic: String = "",
    var area: String = "",
    var apartment: String = "",
    var dir: String = "",
    var title_floor: String = "",
    var money: String = "",
    var title: String = "",
    var is_personal: String = "",
    var bright_spot: String = ""
)
