/*
 * Pairs a nullable string list with an integer type, both passed in at construction.
 */
package com.example.spiderrental.Bean

class MyContractBean {

    var stringList: List<String>?
    var type: Int

    constructor(stringList: List<String>?,
                type: Int) {
        this.stringList = stringList
        this.type = type
    }

}
