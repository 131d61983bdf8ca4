/*
 * The score is text in ObjBean.credit_score. Each history item's integral is also text, paired
 * with an Int status.
 */
package com.example.spiderrental.Bean

/**
 * Credit score (obj) and its history; an item with status 1 adds, otherwise it subtracts.
 */
data class LessorCreditBean(var obj: ObjBean = ObjBean(), var integral: List<IntegralBean> = listOf()) {
    data class ObjBean(var credit_score: String = "")
    data class IntegralBean(var remark: String = "", var time: String = "", var status: Int = 0, var integral: String = "")
}
