package com.example.spiderrental.Bean

/**
 * The lessee's rent requests (obj) and the houses matched to them (list).
 */
data class LesseeMyRentMainBean(var list: List<LesseeHomeBean.ListBean> = listOf(), var obj: List<ObjBean> = listOf()) {
    /** status 1: the request may be deleted. */
    data class ObjBean(
        var id: Int = 0,
        var status: Int = 0,
        var describe: String = "",
        var region: String = "",
        var house_area: String = "",
        var type: String = "",
        var apartment: String = "",
        var money: String = ""
    )
}
