/*
 * Mutable data class for one headline record; equals, hashCode, toString and copy all use the
 * twelve properties.
 */
package com.example.spiderrental.Bean

data class Headline(
    var content: String,
    var desc: String,
    var hits: Int,
    var id: Int,
    var img: String,
    var keywords: String,
    var qw_id: Int,
    var source: String,
    var status: Int,
    var thumb: String,
    var time: String,
    var title: String
)
