/*
 * Holds start and end times as text and an optional house summary, which is null when absent.
 */
package com.example.spiderrental.Bean

data class SignatureSupplementBean(var start_time: String = "", var end_time: String = "", val house: House? = null) {
    data class House(
        var litpic: String = "",
        var title: String = "",
        var area: String = "",
        var apartment: String = "",
        var dir: String = "",
        var title_floor: String = "",
        var money: String = ""
    )
}
