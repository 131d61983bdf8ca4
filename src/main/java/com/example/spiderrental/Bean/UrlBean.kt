/*
 * Wraps one url string, empty by default.
 */
package com.example.spiderrental.Bean

data class UrlBean(var url: String = "")
