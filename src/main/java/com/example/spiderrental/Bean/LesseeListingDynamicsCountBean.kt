/*
 * Carries a single count for the lessee side, zero by default.
 */
package com.example.spiderrental.Bean

data class LesseeListingDynamicsCountBean(var count: Int = 0)
