/*
 * One service entry: a display name, a target url and a picture string.
 */
package com.example.spiderrental.Bean

data class LifeServicesBean(var name: String = "", var url: String = "", var litpic: String = "")
