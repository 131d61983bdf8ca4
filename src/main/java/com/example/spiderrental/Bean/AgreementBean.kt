/*
 * Reply bean of getAgreement; content defaults to empty when absent.
 */
package com.example.spiderrental.Bean

data class AgreementBean(var content: String = "")
