/*
 * count defaults to 0 and list to null. ListBean holds message text and its time.
 */
package com.example.spiderrental.Bean

/**
 * Unread system messages (count) and the newest one (list, a single object, null when none).
 */
data class SystemBean(var count: Int = 0, val list: ListBean? = null) {
    data class ListBean(var message: String = "", var time: String = "")
}
