/*
 * version is an Int, 0 by default; down_app is text.
 */
package com.example.spiderrental.Bean

data class UpToDateBean(var version: Int = 0, var down_app: String = "")
