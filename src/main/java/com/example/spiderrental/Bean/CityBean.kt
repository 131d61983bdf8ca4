/*
 * A city with id and name; isSelected is a plain mutable flag, false by default.
 */
package com.example.spiderrental.Bean

data class CityBean(var id: Int = 0, var name: String = "", var isSelected: Boolean = false)
