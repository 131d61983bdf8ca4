/*
 * Lists the lessor's own viewing bookings in three tabs through TabHostActivity. Each tab is a
 * MineReservationFragment tagged with the status it lists, in this list's order.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import com.example.spiderrental.Ui.Lessor.mine.fragment.MineReservationFragment

/**
 * 我的预约: the lessor's viewing bookings with tenants. Status 1 lists open bookings (pending and
 * agreed), -1 refused and 0 cancelled ones.
 */
class MineReservationActivity : TabHostActivity("我的预约") {
    override fun pages() = listOf(
        "预约看房" to MineReservationFragment().tag(1),
        "已拒绝" to MineReservationFragment().tag(-1),
        "已取消" to MineReservationFragment().tag(0)
    )
}
