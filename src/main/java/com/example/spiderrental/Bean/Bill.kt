/*
 * One billing period: an amount as text, start and end times, and an Int status.
 */
package com.example.spiderrental.Bean

data class Bill(var id: Int = 0, var money: String = "", var start_time: String = "", var end_time: String = "", var status: Int = 0)
