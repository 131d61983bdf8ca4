/*
 * Only the code and msg of a reply, zero and empty by default.
 */
package com.example.spiderrental.Bean

data class PersonalInformationBean(var code: Int = 0, var msg: String = "")
