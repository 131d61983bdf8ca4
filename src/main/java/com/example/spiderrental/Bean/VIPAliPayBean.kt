/*
 * Wraps one data string, empty by default.
 */
package com.example.spiderrental.Bean

data class VIPAliPayBean(var data: String = "")
