/*
 * Reply bean of getAbout; body defaults to empty when absent.
 */
package com.example.spiderrental.Bean

data class AboutBean(var body: String = "")
