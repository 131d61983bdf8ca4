/*
 * Lists tenants' requests in two tabs through TabHostActivity, each a ReservationMineFragment
 * tagged with its status. Unlike MineReservationActivity, it has no cancelled tab.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import com.example.spiderrental.Ui.Lessor.mine.fragment.ReservationMineFragment

/**
 * 预约我的: tenants' viewing requests for the lessor's houses. Status 1 lists open requests
 * (pending and agreed), -1 refused ones.
 */
class ReservationMeActivity : TabHostActivity("预约我的") {
    override fun pages() = listOf(
        "预约看房" to ReservationMineFragment().tag(1),
        "已拒绝" to ReservationMineFragment().tag(-1)
    )
}
