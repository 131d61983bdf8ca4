/*
 * Flat set of payment fields with the same shape as BaseDataBean.DataBean. packageX maps to the
 * key package through @SerializedName.
 */
package com.example.spiderrental.Bean

import com.google.gson.annotations.SerializedName

data class WXRespBean(
    var appid: String = "",
    var partnerid: String = "",
    var prepayid: String = "",
    @SerializedName("package") var packageX: String = "",
    var noncestr: String = "",
    var timestamp: String = "",
    var sign: String = ""
)
