/*
 * One saved bank card: its id, opening bank and card number text.
 */
package com.example.spiderrental.Bean

data class LessorBankListBean(var id: Int = 0, var opening_bank: String = "", var card: String = "")
