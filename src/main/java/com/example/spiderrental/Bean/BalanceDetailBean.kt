package com.example.spiderrental.Bean

/**
 * status 1 is income ("+"), anything else an expense.
 */
data class BalanceDetailBean(var status: Int = 0, var money: String = "", var remark: String = "", var time: String = "")
