package com.example.spiderrental.Bean

/**
 * zuixin (newest) and chaozan (most liked) are null when there is no such headline.
 */
data class HeadlinesBean(val zuixin: Obj? = null, val chaozan: Obj? = null, var obj: List<Obj> = listOf())
