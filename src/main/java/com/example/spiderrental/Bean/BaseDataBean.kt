/*
 * Pairs a reply code and message with a nested block of payment fields. Every property has a
 * default, so a no-argument instance exists.
 */
package com.example.spiderrental.Bean

import com.google.gson.annotations.SerializedName

/**
 * Whole reply of a direct WeChat payment POST; data holds the PayReq fields.
 */
data class BaseDataBean(var code: Int = 0, var msg: String = "", var data: DataBean = DataBean()) {
    data class DataBean(
        var appid: String = "",
        var partnerid: String = "",
        var prepayid: String = "",
        @SerializedName("package") var packageX: String = "",
        var noncestr: String = "",
        var timestamp: String = "",
        var sign: String = ""
    )
}
