/*
 * Pairs one StoredSeekingRent with one ShownSeekingRent; both properties are reassignable.
 */
package com.example.spiderrental.Bean

data class SeekingRentDetailsBean(
    var list: StoredSeekingRent,
    var obj: ShownSeekingRent
)
