/*
 * Data holder for a single src string, empty by default.
 */
package com.example.spiderrental.Bean

data class uploadImgBean(var src: String = "")
