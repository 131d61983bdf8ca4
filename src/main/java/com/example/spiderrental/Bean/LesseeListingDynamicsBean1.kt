package com.example.spiderrental.Bean

data class LesseeListingDynamicsBean1(var count: Int = 0)
