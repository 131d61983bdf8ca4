/*
 * Holds three mutable lists: two of Hist items, one of Bill.
 */
package com.example.spiderrental.Bean

data class RentBillBean(
    var hist: List<Hist>,
    var list: List<Hist>,
    var obj: List<Bill>
)
