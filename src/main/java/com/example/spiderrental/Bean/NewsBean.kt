/*
 * A comment with its time, two picture strings and the commenter's name. huifu nests the reply
 * text one level down.
 */
package com.example.spiderrental.Bean

/**
 * A comment; niming 0 shows it as anonymous; huifu is the reply, null when none.
 */
data class NewsBean(
    var comment: String = "",
    var time: String = "",
    var niming: Int = 0,
    var litpic: String = "",
    var user_litpic: String = "",
    var user_name: String = "",
    val huifu: Huifu? = null
) {
    data class Huifu(var comment: String = "")
}
