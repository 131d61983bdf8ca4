/*
 * A headline's title and content text, both empty by default.
 */
package com.example.spiderrental.Bean

data class HeadlineDetailsBean(var title: String = "", var content: String = "")
