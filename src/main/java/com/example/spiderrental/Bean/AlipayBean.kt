/*
 * Mirrors the whole {code,msg,data} reply, with the order string nested two levels down.
 */
package com.example.spiderrental.Bean

/**
 * Whole reply of a direct payment POST; data.data is the Alipay order string.
 */
data class AlipayBean(var code: Int = 0, var msg: String = "", var data: DataBean = DataBean()) {
    data class DataBean(var data: String = "")
}
