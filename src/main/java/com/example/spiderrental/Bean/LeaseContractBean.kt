/*
 * Wraps a single url string for a lease contract, empty by default.
 */
package com.example.spiderrental.Bean

data class LeaseContractBean(var url: String = "")
