/*
 * A booking with id, Int status and time, plus the member who made it; member is null when
 * missing.
 */
package com.example.spiderrental.Bean

/**
 * A lessor's booking of the lessee's rent request.
 */
data class LesseeReservationBean(var id: Int = 0, var status: Int = 0, var time: String = "", val member: Member? = null) {
    data class Member(var litpic: String = "", var name: String = "", var mobile: String = "")
}
