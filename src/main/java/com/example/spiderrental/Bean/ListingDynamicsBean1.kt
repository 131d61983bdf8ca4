package com.example.spiderrental.Bean

data class ListingDynamicsBean1(var count: Int = 0)
