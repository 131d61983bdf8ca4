/*
 * Pairs a text value with a mutable selection flag, both required at construction.
 */
package com.example.spiderrental.Bean

class HomeSearchFilteBean {

    var tlt: String
    var select: Boolean

    constructor(tlt: String, select: Boolean) {
        this.tlt = tlt
        this.select = select
    }
}
