/*
 * Data holder for a list of src strings, empty by default.
 */
package com.example.spiderrental.Bean

data class uploadImgBeans(var src: List<String> = listOf())
