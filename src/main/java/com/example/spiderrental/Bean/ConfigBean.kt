/*
 * Wraps one configuration text field, entrust, empty by default.
 */
package com.example.spiderrental.Bean

data class ConfigBean(var entrust: String = "")
