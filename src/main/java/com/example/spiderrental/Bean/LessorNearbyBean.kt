package com.example.spiderrental.Bean

/**
 * A rent request near the lessor.
 */
data class LessorNearbyBean(
    var id: Int = 0,
    var describe: String = "",
    var username: String = "",
    val region: String? = null,
    val house_area: String? = null,
    val type: String? = null,
    val apartment: String? = null,
    val houes_ren: String? = null,
    val memberData: HomeRecommendBean.MemberData? = null
)
