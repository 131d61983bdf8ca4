/*
 * Gathers a list of rent-request summaries with an image and a hotspot id. The nested types
 * describe each entry and the picture of the member who posted it.
 */
package com.example.spiderrental.Bean

/**
 * Lessor home: recommended rent requests, plus the hot-spot image and its id.
 */
data class HomeRecommendBean(var list: List<ListBean> = listOf(), var img: String = "", var hotspot_id: String = "") {
    /**
     * Only id, describe and username have non-null defaults; the other fields stay null when
     * absent, so readers must handle null. LessorMineHoseBean reuses this type for its list.
     */
    data class ListBean(
        var id: Int = 0,
        var describe: String = "",
        var username: String = "",
        val region: String? = null,
        val house_area: String? = null,
        val type: String? = null,
        val houes_type: String? = null,
        val apartment: String? = null,
        val houes_ren: String? = null,
        val memberData: MemberData? = null
    )

    /**
     * LessorNearbyBean also uses MemberData, so a change here alters both types.
     */
    data class MemberData(val litpic: String? = null)
}
