/*
 * A single count field, zero by default, with no other data.
 */
package com.example.spiderrental.Bean

data class ListingDynamicsCountBean(var count: Int = 0)
