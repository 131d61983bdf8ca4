package com.example.spiderrental.Bean

/**
 * zuixin (newest) and chaozan (most liked) are null when there is no such headline.
 */
data class HeadlinesBean(val zuixin: Headline? = null, val chaozan: Headline? = null, var obj: List<Headline> = listOf())
