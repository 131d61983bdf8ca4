/*
 * Holds a single image string for a banner, empty by default.
 */
package com.example.spiderrental.Bean

data class Banner(var img: String = "")
