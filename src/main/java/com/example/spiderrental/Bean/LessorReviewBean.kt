package com.example.spiderrental.Bean

/**
 * A review; huifu is the reply text, empty or null when not replied yet.
 */
data class LessorReviewBean(
    var id: Int = 0,
    var user_id: Int = 0,
    var litpic: String = "",
    var name: String = "",
    var score: String = "",
    var comment: String = "",
    var time: String = "",
    val huifu: String? = null
)
