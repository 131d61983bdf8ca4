package com.example.spiderrental.Bean

/**
 * EventBus event for the message badge: search names the receiving side ("1" lessee, "2" lessor).
 */
data class SearchEvent(val search: String, val isUp1: Boolean, val isUp2: Boolean)
